// Stand-in for com.google.android.material.bottomsheet.BottomSheetDialog: a dialog holding its content in a bottom sheet
package com.google.android.material.bottomsheet;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import androidx.appcompat.app.AppCompatDialog;

public class BottomSheetDialog extends AppCompatDialog {
    final Sheet sheet;
    final BottomSheetBehavior behavior;

    public BottomSheetDialog(Context context, int theme) {
        super(context, theme);
        sheet = new Sheet(getContext());
        behavior = new BottomSheetBehavior(this, sheet);
    }

    public BottomSheetBehavior getBehavior() {
        return behavior;
    }

    @Override
    public void setContentView(View view) {
        sheet.removeAllViews();
        sheet.addView(view);
        super.setContentView(sheet);
        Window w = getWindow();
        if (w != null) {
            w.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            w.setGravity(Gravity.BOTTOM);
        }
    }

    // Follows a downward drag while the behavior allows it; a long drag hides the sheet.
    final class Sheet extends FrameLayout {
        float downY;
        final int slop;

        Sheet(Context c) {
            super(c);
            slop = ViewConfiguration.get(c).getScaledTouchSlop();
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent e) {
            if (e.getActionMasked() == MotionEvent.ACTION_DOWN) downY = e.getRawY();
            return behavior.draggable && e.getActionMasked() == MotionEvent.ACTION_MOVE && e.getRawY() - downY > slop;
        }

        @Override
        public boolean onTouchEvent(MotionEvent e) {
            if (!behavior.draggable) return false;
            float dy = Math.max(0, e.getRawY() - downY);
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    setTranslationY(dy);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // On release the sheet hides only past a third of its height, a fixed rule
                    // here, while the Material behavior also weighs fling speed and its hideable
                    // setting.
                    behavior.setState(dy > getHeight() / 3f ? 5 : behavior.state);
                    break;
            }
            return true;
        }
    }
}
