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

import api.UserSession;

import autologin.AutoLogin;

import cz.gallator.app.login.LoginManager;

import logging.ErrorLogger;

import model.ApiError;

import n9.AppInfo;

import services.ServiceRegistry;

import session.SessionCallback;

import ui.Navigator;

import java.util.List;

/**
 * Opens the activity's "url" extra in a browser's custom tab: binds the browser's custom-tabs
 * service, then sends ACTION_VIEW with the session extra (plain ACTION_VIEW when no browser offers
 * the service) and finishes the activity. URLs on the API host carry the session's access token.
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
        if (!bind(activity)) {
            launch();
        }
    }

    /** Binds the custom-tabs service of the first browser offering one. */
    public boolean bind(Context context) {
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(new Intent(ACTION_SERVICE), 0);
        if (services.isEmpty()) {
            return false;
        }
        Intent intent = new Intent(ACTION_SERVICE).setPackage(services.get(0).serviceInfo.packageName);
        try {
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

    public void launch() {
        final Activity activity = this.activity;
        if (activity == null) {
            return;
        }
        final String url = activity.getIntent().getStringExtra("url");
        String host = AppInfo.customHost(activity);
        if (url == null || host == null || LoginManager.getSession(activity) == null
                || !android.text.TextUtils.equals(Uri.parse(host).getHost(), Uri.parse(url).getHost())) {
            open(activity, url);
            return;
        }
        ServiceRegistry.get(activity).sessions.request(new SessionCallback() {
            @Override
            public void onSuccess(UserSession userSession) {
                open(activity, Navigator.appendQuery(url, "access_token=" + Uri.encode(userSession.token)));
            }

            @Override
            public void onError(ApiError error) {
                open(activity, url);
            }
        });
    }

    public void open(Activity activity, String url) {
        if (url != null) {
            Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            if (session instanceof IBinder) {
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
        activity.finish();
    }
}
