/*
 * Tracks the resumed activity and, on each resume, asks the update manager for update info,
 * delivering success to a TaskDispatcher on the main thread. Callbacks are registered only after
 * the manager is built; if either step throws, the error is reported and no lifecycle callbacks
 * may arrive. The weak reference set on resume is later read by InstallStateListener, which shows
 * the restart snackbar through showUpdateSnackbar and then clears it.
 */
package app.update;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;

import cz.gallator.store.gp.R;

import app.dispatch.TaskDispatcher;
import app.ui.clicks.ViewClickHandler;

import common.Utils;

import java.lang.ref.WeakReference;
import java.util.Objects;

import logging.ErrorLogger;

import com.google.android.play.core.tasks.Task;
import com.google.android.play.core.tasks.TaskExecutors;

import com.google.android.play.core.appupdate.AppUpdateManager;

/**
 * Registers itself for activity lifecycle callbacks: resume and pause keep the front activity,
 * and resume checks for updates.
 */
public class AppUpdateChecker extends VersionedApp implements Application.ActivityLifecycleCallbacks {
    /**
     * Weak so the long-lived checker never keeps a finished activity alive; replaced on every
     * resume while a manager exists.
     */
    public WeakReference<Activity> activityRef;
    public boolean pending = false;
    public AppUpdateManager updateManager;
    // The resumed activity, where dialogs asked for outside a screen show (ui.DialogUtils).
    public Activity front;

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Cleared only when the paused activity is the recorded one, so a pause from any other
        // activity leaves front unchanged.
        if (front == activity) {
            front = null;
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    public final void showUpdateSnackbar(Activity activity) {
        try {
            // -2: shown until dismissed
            Snackbar snackbar = Snackbar.make(activity.findViewById(android.R.id.content), activity.getString(R.string.update_available), Snackbar.LENGTH_INDEFINITE);
            // The restart action is handled by a ViewClickHandler bound to this checker; the
            // action text is then tinted with the primary color.
            snackbar.setAction(snackbar.context.getText(R.string.restart_app), new ViewClickHandler(this));
            ((SnackbarContentLayout) snackbar.view.getChildAt(0)).getActionView().setTextColor(activity.getResources().getColor(R.color.primary));
            snackbar.show();
        } catch (Exception e) {
            ErrorLogger.report(e);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        front = activity;
        // Without a manager only front is tracked; no update check runs and activityRef is not
        // touched.
        if (this.updateManager != null) {
            this.activityRef = new WeakReference<>(activity);
            try {
                Task updateInfoTask = this.updateManager.getAppUpdateInfo();
                Objects.requireNonNull(updateInfoTask);
                updateInfoTask.addOnSuccessListener(TaskExecutors.MAIN_THREAD, new TaskDispatcher(this, activity));
            } catch (Exception e) {
                ErrorLogger.report(e);
            }
        }
    }

    public AppUpdateChecker(Application app) {
        super(app);
        try {
            // If creating the manager throws, registration is skipped too, so neither front nor
            // update checks are ever set by lifecycle callbacks.
            this.updateManager = Utils.createUpdateManager(app);
            app.registerActivityLifecycleCallbacks(this);
        } catch (Exception e) {
            ErrorLogger.report(e);
        }
    }
}
