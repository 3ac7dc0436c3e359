/*
 * A which of 0 finishes the chooser with the result it already holds. Every other value, not only
 * 1, calls returnResult.
 */
package fb;

import android.view.View;

import cz.gallator.app.v3.filechooser.FileChooserBase;

/**
 * The chooser's button bar: which 0 is Cancel (the result is already RESULT_CANCELED), 1 is OK.
 */
public class ButtonBarClickListener implements View.OnClickListener {
    public final FileChooserBase chooser;
    public final int which;

    public ButtonBarClickListener(FileChooserBase chooser, int which) {
        this.chooser = chooser;
        this.which = which;
    }

    @Override
    public void onClick(View v) {
        if (which == 0) {
            chooser.finish();
        } else {
            chooser.returnResult();
        }
    }
}
