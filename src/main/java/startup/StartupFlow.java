/*
 * Chains the launch steps through callbacks. start fetches the server config and stores its
 * required version and blocked URLs in AppInfo, then calls checkVersion. checkVersion gives a
 * TaskDispatcher a Next that starts UpdateCheck, and the update check's proceed ends in
 * firstScreen.proceed. A failed config request still reaches checkVersion, with offline recording
 * whether the failure had status 0. Control only moves forward when a step calls proceed, so a
 * step that stops leaves the rest unrun.
 */
package startup;

import android.app.Activity;

import org.json.JSONArray;
import org.json.JSONObject;

import app.dispatch.TaskDispatcher;
import app.update.ErrorCallbackListener;
import app.update.VersionedApp;
import common.Utils;
import logging.ErrorLogger;
import model.ApiError;
import n9.AppInfo;
import services.ServiceRegistry;
import com.google.android.play.core.tasks.OnSuccessListener;
import com.google.android.play.core.tasks.Task;
import com.google.android.play.core.tasks.TaskExecutors;

/**
 * The launch steps in order: the required-version check (on the server's config), the in-app
 * update check, then the first screen. Each step gets a Next whose proceed() starts the following
 * one; a step that opens a blocking screen never proceeds.
 */
public class StartupFlow {
    /**
     * Lambdas and method references are used as Next, so proceed must stay its single abstract
     * method; StartupStep.Callback adds none.
     */
    public interface Next extends StartupStep.Callback {
        void proceed();
    }

    public final Activity activity;
    public final Next firstScreen;
    // The server config went unanswered for want of a network (no response at all)
    public boolean offline;

    public StartupFlow(Activity activity, Next firstScreen) {
        this.activity = activity;
        this.firstScreen = firstScreen;
    }

    /** Reads the server config (required version, blocked URLs), then runs the steps. */
    public void start() {
        ServiceRegistry.get(activity).call("GET", "config", null, null, new ServiceRegistry.Reply() {
            @Override
            public void ok(JSONObject o) {
                AppInfo.CURRENT.requiredVersion = o.optString("requiredVersion", "");
                JSONArray blocked = o.optJSONArray("blockedUrls");
                // Cleared before refilling, so a repeated start keeps only the latest server list;
                // a config without blockedUrls leaves the list empty, since the loop checks for
                // null.
                AppInfo.blockedUrls.clear();
                for (int i = 0; blocked != null && i < blocked.length(); i++) {
                    AppInfo.blockedUrls.add(blocked.optString(i));
                }
                checkVersion();
            }

            @Override
            public void failed(ApiError error) {
                // Unreachable server: the check runs on what is known.
                offline = error.status == 0;
                // offline is true only for status 0; other server errors leave it false, and
                // AppInfo keeps its earlier values because nothing here resets them.
                checkVersion();
            }
        });
    }

    public void checkVersion() {
        // The update check starts only when the version check calls proceed on this lambda; the
        // update check's own Next forwards to firstScreen.
        Next afterVersionCheck = () -> new UpdateCheck(activity, firstScreen::proceed).start();
        new TaskDispatcher(activity, afterVersionCheck).openUpdateRequiredIfNeeded();
    }

    /** Asks the store for update info; the answer, or any failure, lets startup go on. */
    public static class UpdateCheck {
        /**
         * firstScreen::proceed is passed as this type, so it must stay a functional interface:
         * VersionedApp.Callback may declare no abstract method besides proceed.
         */
        public interface Callback extends VersionedApp.Callback, Next {
        }

        public final Activity activity;
        public final Callback callback;

        public UpdateCheck(Activity activity, Callback callback) {
            this.activity = activity;
            this.callback = callback;
        }

        public void start() {
            Task task;
            try {
                // Building the update manager or querying it may throw synchronously; the error is
                // then reported and startup continues at once, with no listeners attached.
                task = Utils.createUpdateManager(activity.getApplication()).getAppUpdateInfo();
            } catch (Exception e) {
                ErrorLogger.report(e);
                callback.proceed();
                return;
            }
            // The update info itself is ignored: any successful answer simply lets startup
            // proceed.
            task.addOnSuccessListener(TaskExecutors.MAIN_THREAD, (OnSuccessListener<Object>) info -> callback.proceed());
            task.addOnFailureListener(TaskExecutors.MAIN_THREAD, new ErrorCallbackListener(callback, 0));
        }
    }
}
