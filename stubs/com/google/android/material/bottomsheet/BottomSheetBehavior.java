// Stand-in for com.google.android.material.bottomsheet.BottomSheetBehavior: expands, collapses or hides the sheet
package com.google.android.material.bottomsheet;

import android.app.Dialog;
import android.view.View;

public class BottomSheetBehavior {
    public static final int STATE_EXPANDED = 3;

    public boolean draggable = true;
    int state = 4;
    final Dialog dialog;
    final View sheet;

    BottomSheetBehavior(Dialog dialog, View sheet) {
        this.dialog = dialog;
        this.sheet = sheet;
    }

    // 3 expanded, 4 collapsed (peek height), 5 hidden
    public void setState(int state) {
        if (state == 5) {
            dialog.cancel();
            return;
        }
        this.state = state;
        // Jumps to a fixed 256 dp peek, unlike Material's animated, settable peek height.
        int peek = (int) (256 * sheet.getResources().getDisplayMetrics().density);
        sheet.setTranslationY(state == 4 ? Math.max(0, sheet.getHeight() - peek) : 0);
    }
}
