/*
 * Packs one deferred action into a Runnable: each public constructor stores its two arguments as
 * target and payload under a kind number, and run() casts them back by that number. Kind 2 reports
 * an in-app message as dismissed, and kind 3 refills a container with a developer-settings row.
 * Kind 4 is handled by the default branch and gives a spinner view's inner spinner a selection
 * listener.
 */
package runnables;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.settings.SettingsFragment;

import cz.gallator.app.utils.prefs.Prefs;
import cz.gallator.app.utils.views.spinners.GallatorSpinnerView;
import cz.gallator.app.utils.views.spinners.ItemSelectionAdapterListener;
import cz.gallator.app.v3.settings.dev.DevSettingsActivity;
import cz.gallator.store.gp.R;

import data.DataItem;

import com.google.firebase.inappmessaging.internal.DeveloperListenerManager;

import com.google.firebase.inappmessaging.model.InAppMessage;

import loaders.DetailLoader;
import loaders.ListLoader;

/**
 * Kind-switched Runnable: what run() does depends on the constructor used.
 */
public final class DevSettingsRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object payload;

    // Kinds 0 and 1: nothing builds the loaders, so run() has no case for them.
    public DevSettingsRunnable(ListLoader loader, DataItem item) {
        this(0, loader, item);
    }

    public DevSettingsRunnable(DetailLoader loader, DataItem item) {
        this(1, loader, item);
    }

    public DevSettingsRunnable(DeveloperListenerManager.DismissListener listener, InAppMessage message) {
        this(2, listener, message);
    }

    public DevSettingsRunnable(SettingsFragment fragment, ViewGroup container) {
        this(3, fragment, container);
    }

    public DevSettingsRunnable(GallatorSpinnerView spinner, GallatorSpinnerView.SpinnerSelectionListener listener) {
        this(4, spinner, listener);
    }

    /**
     * run() casts target and payload without checks, so they must have the types that the public
     * constructor for the same kind takes.
     */
    DevSettingsRunnable(int kind, Object target, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public void run() {
        switch (kind) {
            // Hands the stored message to the dismissal listener on whatever thread runs this.
            case 2:
                ((DeveloperListenerManager.DismissListener) target).messageDismissed((InAppMessage) payload);
                return;
            case 3: {
                ViewGroup container = (ViewGroup) payload;
                if (container == null) {
                    return;
                }
                final Context context = container.getContext();
                // Cleared first so repeated runs never stack rows; with dev mode off the container
                // is also hidden.
                container.removeAllViews();
                // Dev mode is read from preferences on every run, defaulting to false, so a change
                // shows the next time this runs.
                if (!Prefs.getBoolean(context, "Gallator_devModeEnabledKey", false)) {
                    container.setVisibility(View.GONE);
                    return;
                }
                TextView row = new TextView(context);
                row.setText(R.string.dev_settings);
                // 16 dp in pixels, e.g. density 3.0 gives 48 px of padding on every side.
                int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
                row.setPadding(pad, pad, pad, pad);
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        context.startActivity(new Intent(context, DevSettingsActivity.class));
                    }
                });
                container.addView(row);
                container.setVisibility(View.VISIBLE);
                return;
            }
            default: {
                // The adapter listener forwards a selection only when the selected item id changes.
                final GallatorSpinnerView view = (GallatorSpinnerView) target;
                // setOnItemSelectedListener keeps a single listener, so this replaces any listener
                // set before.
                view.spinner.setOnItemSelectedListener(new ItemSelectionAdapterListener(view, (GallatorSpinnerView.SpinnerSelectionListener) payload));
            }
        }
    }
}
