/*
 * Keeps one custom-tabs service connection for the whole app. The constructor binds right away.
 * The base later calls onConnected with the binder, which stores it and sets connected. A
 * disconnect clears that flag through the anonymous connection. Until a connection exists,
 * mayLaunchUrl returns false, and pages open only through openUrl.
 */
package browser;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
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
 * opens a page only when asked (open), never on connect.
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
        // Binding is asynchronous: connected stays false until onConnected runs.
        bind(context);
    }

    @Override
    public void onConnected(IBinder binder) {
        // The same binder serves as both client and session.
        client = binder;
        session = binder;
        connected = true;
    }

    /** Warms the browser up (ICustomTabsService.warmup) so the page opens faster. */
    public boolean mayLaunchUrl(Uri url, Bundle extras, List<Bundle> otherUrls) {
        // Refuses before the service connects or after it disconnects, and also when client is not
        // a binder.
        if (!connected || !(client instanceof IBinder)) {
            return false;
        }
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            data.writeLong(0);
            // Any exception thrown by transact is logged and reported as false.
            return ((IBinder) client).transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
        } catch (Exception e) {
            ErrorLogger.log(e);
            return false;
        } finally {
            // Both parcels are recycled in finally, so they go back to the pool even when the call
            // throws.
            data.recycle();
            reply.recycle();
        }
    }

    public void openUrl(Activity activity, Uri url) {
        // The Uri is passed to the base open as its string form.
        open(activity, url.toString());
    }
}
