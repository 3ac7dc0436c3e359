// Stand-in for com.google.android.material.snackbar.Snackbar: a message bar at the bottom of the nearest FrameLayout
package com.google.android.material.snackbar;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

public class Snackbar {
    public static final int LENGTH_INDEFINITE = -2;

    public final Context context;
    public final FrameLayout view;
    final FrameLayout parent;
    final int duration;
    final SnackbarContentLayout content;

    Snackbar(FrameLayout parent, CharSequence text, int duration) {
        this.parent = parent;
        this.duration = duration;
        context = parent.getContext();
        view = new FrameLayout(context);
        content = new SnackbarContentLayout(context);
        content.message.setText(text);
        view.addView(content);
    }

    // duration: -2 until dismissed, -1 short, 0 long
    public static Snackbar make(View view, CharSequence text, int duration) {
        View v = view;
        // Stops at the nearest FrameLayout, while Material's Snackbar prefers a CoordinatorLayout
        // or the window's content frame higher up.
        while (!(v instanceof FrameLayout)) {
            ViewParent p = v == null ? null : v.getParent();
            if (!(p instanceof View)) throw new IllegalArgumentException("No suitable parent found from the given view");
            v = (View) p;
        }
        return new Snackbar((FrameLayout) v, text, duration);
    }

    public Snackbar setAction(CharSequence text, View.OnClickListener listener) {
        content.action.setText(text);
        content.action.setVisibility(View.VISIBLE);
        content.action.setOnClickListener(v -> {
            listener.onClick(v);
            dismiss();
        });
        return this;
    }

    public void show() {
        // Bars are not queued here, so several can show at once, unlike Material's.
        if (view.getParent() == null) {
            parent.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        }
        if (duration != -2) view.postDelayed(this::dismiss, duration == -1 ? 1500 : 2750);
    }

    public void dismiss() {
        parent.removeView(view);
    }
}
