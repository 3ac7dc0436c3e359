/*
 * Logs in by reading name and password from the login form and POSTing them as JSON to the host's
 * /api/login on a new thread. The reply is parsed into a LoginSession. The raw text of a
 * successful reply is stored under SESSION_KEY in Prefs, and getSession parses it back later; that
 * is how the constructor restores userInfo at start. Results are posted to the main looper. There
 * the singleton's userInfo, the crash-log sinks and the application's account state are updated
 * before the LoginCallback hears of it. logout clears the stored session, userInfo and the account
 * state.
 */
package cz.gallator.app.login;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.EditText;

import app.util.bytes.ByteStreams;
import auth.LoginCallback;
import cz.gallator.app.GallatorApplication;
import cz.gallator.app.utils.prefs.Prefs;
import cz.gallator.store.gp.R;
import ea.UserInfo;
import logger.LogSink;
import logging.ErrorLogger;
import model.ApiError;
import n9.AppInfo;
import session.LoginSession;

import org.json.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Signs in against the backend (POST login) and keeps the session in Prefs.
 */
public class LoginManager {
    public static final String SESSION_KEY = "Gallator_session";
    /**
     * Shared instance. getInstance replaces it whenever the application context differs.
     */
    public static LoginManager instance;

    public final Context context;
    public UserInfo userInfo;

    /**
     * Restores userInfo from the stored session. When getSession returns null, userInfo stays
     * null, meaning logged out.
     */
    public LoginManager(Context context) {
        this.context = context;
        LoginSession session = getSession(context);
        this.userInfo = session == null ? null : session.userInfo;
    }

    public static synchronized LoginManager getInstance(Context context) {
        // Only the application context is kept, so an Activity passed in is never held by the
        // singleton.
        Context app = context.getApplicationContext();
        // A new application (as in each test) gets a fresh manager.
        if (instance == null || instance.context != app) {
            instance = new LoginManager(app);
        }
        return instance;
    }

    /** The stored session, or null when logged out. */
    public static LoginSession getSession(Context context) {
        return LoginSession.parse(Prefs.getString(context, SESSION_KEY, null));
    }

    public void logout() {
        // SharedPreferences treats a null value as removal, so the stored session is gone
        // afterwards.
        Prefs.putString(context, SESSION_KEY, null);
        userInfo = null;
        GallatorApplication.get(context).accountChanged(null);
    }

    /** Sends the form's name and password; showUi false keeps the progress indicator off. */
    public void login(LoginActivity activity, final LoginCallback callback, final boolean showUi) {
        // Without an activity there is no form to read: no request is made and the callback never
        // fires.
        if (activity == null) {
            return;
        }
        EditText nameView = activity.findViewById(R.id.login_name);
        EditText passwordView = activity.findViewById(R.id.password);
        final JSONObject body = new JSONObject();
        try {
            // A missing field is sent as an empty string. The name is trimmed; the password is
            // sent exactly as typed.
            body.put("login", nameView == null ? "" : nameView.getText().toString().trim());
            body.put("password", passwordView == null ? "" : passwordView.getText().toString());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        final String url = AppInfo.customHost(context) + "/api/login";
        // Handler on the main looper, so callbacks and UI changes run on the UI thread and never
        // on the login thread.
        final Handler main = new Handler(Looper.getMainLooper());
        if (showUi) {
            // Paired with onLoadingChanged(false), which is posted at the end of every attempt,
            // success or failure.
            callback.onLoadingChanged(true);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                ApiError error = null;
                LoginSession session = null;
                String reply = null;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setRequestMethod("POST");
                    conn.setConnectTimeout(15000);
                    conn.setReadTimeout(30000);
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                    try (OutputStream out = conn.getOutputStream()) {
                        out.write(body.toString().getBytes(StandardCharsets.UTF_8));
                    }
                    int status = conn.getResponseCode();
                    // Below 400 the body comes from getInputStream, otherwise from getErrorStream,
                    // which may be null; read turns null into "".
                    reply = read(status < 400 ? conn.getInputStream() : conn.getErrorStream());
                    // Only 2xx counts as success. For example 201 passes (201 / 100 == 2), while
                    // 302 falls into the error branch.
                    if (status / 100 == 2) {
                        session = LoginSession.parse(reply);
                        // A 2xx body that does not yield a session is reported as bad_response,
                        // with the raw reply as its message.
                        if (session == null) {
                            error = new ApiError(status, "bad_response", reply);
                        }
                    } else {
                        // Expects {"error":{"code":..,"message":..}}. Without an "error" object
                        // the code is "" and the raw reply becomes the message. A body that is not
                        // JSON throws here and ends in the catch below.
                        JSONObject e = new JSONObject(reply).optJSONObject("error");
                        error = new ApiError(status, e == null ? "" : e.optString("code"), e == null ? reply : e.optString("message"));
                    }
                } catch (Exception e) {
                    // Status 0 with code "network" covers every failure without a handled HTTP
                    // reply: connect (15 s) or read (30 s) timeouts, I/O errors and unparsable
                    // error bodies.
                    error = new ApiError(0, "network", e.getMessage());
                }
                if (session != null) {
                    // The exact reply text is stored, so getSession later parses the same text
                    // that succeeded here. It is written on the login thread, before the
                    // main-thread callback runs.
                    Prefs.putString(context, SESSION_KEY, reply);
                }
                final LoginSession result = session;
                final ApiError failure = error;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (showUi) {
                            callback.onLoadingChanged(false);
                        }
                        if (result != null) {
                            // userInfo is only changed on the main thread, here and in logout.
                            userInfo = result.userInfo;
                            // Crash reports name the logged-in user from here on.
                            for (LogSink sink : ErrorLogger.sinks == null ? java.util.List.<LogSink>of() : ErrorLogger.sinks) {
                                sink.setUserId(context, String.valueOf(result.userInfo.id));
                            }
                            // The application learns of the new account before the callback runs,
                            // so the screen opened by onLoggedIn already sees it.
                            GallatorApplication.get(context).accountChanged(userInfo);
                            callback.onLoggedIn(result.userInfo);
                        } else {
                            callback.onLoginFailed(failure);
                        }
                    }
                });
            }
        }, "login").start();
    }

    public static String read(InputStream in) throws java.io.IOException {
        // Reads the whole stream as UTF-8 text. A null stream, such as a missing error body,
        // yields "".
        return in == null ? "" : new String(ByteStreams.toByteArray(in), StandardCharsets.UTF_8);
    }
}
