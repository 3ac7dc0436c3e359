package browser;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;

import java.util.List;

import logging.ErrorLogger;

import tabs.ChromeTabsConnection;
import tabs.ChromeTabsHelper;

/**
 * App-wide custom-tabs helper, bound with the application context at start. Unlike its base it
 * never opens a page or finishes an activity on connect.
 */
public class CustomTabsHelper extends ChromeTabsHelper {
    static final String DESCRIPTOR = "android.support.customtabs.ICustomTabsService";
    public boolean connected;

    public CustomTabsHelper(Context context) {
        super(new ChromeTabsConnection() {
            @Override
            public void onServiceDisconnected(ComponentName name) {
                super.onServiceDisconnected(name);
                if (helper != null) {
                    ((CustomTabsHelper) helper).connected = false;
                }
            }
        }, null);
        bind(context);
    }

    @Override
    public void onConnected(IBinder binder) {
        client = binder;
        session = binder;
        connected = true;
    }

    /** Warms the browser up (ICustomTabsService.warmup) so the page opens faster. */
    public boolean mayLaunchUrl(Uri url, Bundle extras, List<Bundle> otherUrls) {
        if (!connected || !(client instanceof IBinder)) {
            return false;
        }
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            data.writeLong(0);
            return ((IBinder) client).transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
        } catch (Exception e) {
            ErrorLogger.log(e);
            return false;
        } finally {
            data.recycle();
            reply.recycle();
        }
    }

    /** Opens url in a custom tab when connected, else in any app that views it. */
    public void openUrl(Activity activity, Uri url) {
        Intent view = new Intent(Intent.ACTION_VIEW, url);
        if (connected && session instanceof IBinder) {
            Bundle extras = new Bundle();
            extras.putBinder(EXTRA_SESSION, (IBinder) session);
            view.putExtras(extras);
        }
        try {
            activity.startActivity(view);
        } catch (ActivityNotFoundException e) {
            ErrorLogger.log(e);
        }
    }
}
