/*
 * Shows a LocalFilesFragment and, while resumed, runs ConnectivityCheckTask repeatedly on a
 * background thread. Each probe shows the progress view and runs the check. Afterwards it calls
 * onConnectivityChecked on the main thread, unless that already ran for this probe.
 * onConnectivityChecked hides the progress view and schedules the next probe 15 s later, but only
 * while the activity is active. onResume starts the cycle at once; onPause cancels the pending
 * probe.
 */
package cz.gallator.app.v3.downloads;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import app.connectivity.ConnectivityCheckTask;
import base.LocalFilesFragment;
import cz.gallator.app.v3.activity.GallatorFragmentActivity;
import cz.gallator.store.gp.R;

/**
 * Offline screen with the local files. A connectivity probe runs periodically; the task finishes
 * this screen once the network is back.
 */
public class LocalFilesActivity extends GallatorFragmentActivity {
    public static final long CHECK_INTERVAL_MS = 15000;

    public final Handler handler = new Handler(Looper.getMainLooper());
    public ConnectivityCheckTask checkTask;
    public View progress;
    /**
     * Reset at the start of each probe and set by onConnectivityChecked, so one probe schedules at
     * most one successor.
     */
    public boolean reported;
    /**
     * True between onResume and onPause. A check that finishes after onPause sees false and
     * schedules nothing.
     */
    public boolean active;
    public final Runnable probe = new Runnable() {
        @Override
        public void run() {
            reported = false;
            progress.setVisibility(View.VISIBLE);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    checkTask.run();
                    // run() sends no request while nothing needs a check; the next probe is
                    // still scheduled.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!reported) {
                                onConnectivityChecked();
                            }
                        }
                    });
                }
            }, "connectivity-check").start();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_files);
        progress = findViewById(R.id.progress);
        checkTask = new ConnectivityCheckTask(this) {
        };
        // Opened for a lost network: the probe runs until the backend answers
        checkTask.networkUnreachable = getIntent().getBooleanExtra("unreachable", false);
        if (savedInstanceState == null) {
            replaceFragment(new LocalFilesFragment());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        active = true;
        handler.post(probe);
    }

    @Override
    public void onPause() {
        super.onPause();
        active = false;
        handler.removeCallbacks(probe);
    }

    public void onConnectivityChecked() {
        reported = true;
        progress.setVisibility(View.GONE);
        // Any probe already queued is removed first, so only one probe is ever pending.
        handler.removeCallbacks(probe);
        if (active && !isFinishing()) {
            handler.postDelayed(probe, CHECK_INTERVAL_MS);
        }
    }
}
