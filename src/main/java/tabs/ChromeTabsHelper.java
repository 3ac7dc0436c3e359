/*
 * bindCustomTabsService records the activity and tries to bind. When binding is impossible it goes
 * straight to launch; otherwise ChromeTabsConnection calls onConnected, which stores the binder as
 * both client and session and then launches. launch hands the intent's url to AutoLogin together
 * with the callback. open starts an ACTION_VIEW intent and attaches the session binder only while
 * one is held.
 */
package tabs;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;

import autologin.AutoLogin;

import logging.ErrorLogger;

import java.util.List;

/**
 * Opens the activity's "url" extra in a browser's custom tab: binds the browser's custom-tabs
 * service, then hands the url (with the session's access token on the API host) to the callback,
 * which opens it: ACTION_VIEW with the session extra, plain ACTION_VIEW when no browser offers the
 * service.
 */
public class ChromeTabsHelper {
    public static final String ACTION_SERVICE = "android.support.customtabs.action.CustomTabsService";
    public static final String EXTRA_SESSION = "android.support.customtabs.extra.SESSION";
    public ServiceConnection connection;
    public Object client;
    public Object session;
    public final AutoLogin.Callback callback;
    public Activity activity;

    public ChromeTabsHelper(ChromeTabsConnection connection, AutoLogin.Callback callback) {
        this.connection = connection;
        this.callback = callback;
        connection.helper = this;
    }

    public void bindCustomTabsService(Activity activity) {
        this.activity = activity;
        // When bind fails, no connection callback will come, so launch runs here; on success,
        // launch waits for onConnected.
        if (!bind(activity)) {
            launch();
        }
    }

    /** Binds the custom-tabs service of the first browser offering one. */
    public boolean bind(Context context) {
        // Only the first service the package manager lists is bound.
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(new Intent(ACTION_SERVICE), 0);
        if (services.isEmpty()) {
            return false;
        }
        Intent intent = new Intent(ACTION_SERVICE).setPackage(services.get(0).serviceInfo.packageName);
        try {
            // BIND_AUTO_CREATE starts the service if needed; a SecurityException counts as not
            // bound, so the caller falls back to launch.
            return context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        } catch (SecurityException e) {
            ErrorLogger.log(e);
            return false;
        }
    }

    public void onConnected(IBinder binder) {
        client = binder;
        session = binder;
        launch();
    }

    // The page, logged in where AutoLogin can, goes to the screen's callback (MultiTypeListener kind 13).
    public void launch() {
        // Without an activity set by bindCustomTabsService, for example when bind is called on its
        // own, a connection launches nothing.
        if (activity != null) {
            AutoLogin.request(activity, activity.getIntent().getStringExtra("url"), callback);
        }
    }

    public void open(Activity activity, String url) {
        // A null url opens nothing.
        if (url != null) {
            Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // session is null before a connection and after a disconnect, so the intent is then a
            // plain ACTION_VIEW without the session extra.
            if (session instanceof IBinder) {
                Bundle extras = new Bundle();
                extras.putBinder(EXTRA_SESSION, (IBinder) session);
                view.putExtras(extras);
            }
            try {
                activity.startActivity(view);
            } catch (ActivityNotFoundException e) {
                // When no app can handle the url, the failure is only logged and nothing opens.
                ErrorLogger.log(e);
            }
        }
    }
}
