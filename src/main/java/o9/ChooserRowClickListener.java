/*
 * Routes clicks on parts of a file-chooser row. A selectable row's checkbox reuses the row's
 * long-click selection; any other holder resets the chooser to its default directory.
 */
package o9;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

import cz.gallator.app.v3.filechooser.FileChooserBase;

/**
 * A row checkbox toggles its file in the selection as a long click does; the home icon on the
 * ".." row goes back to the default folder.
 */
public class ChooserRowClickListener implements View.OnClickListener {
    /**
     * Typed Object so one listener class serves both holder kinds; onClick branches on the runtime
     * type.
     */
    public final Object holder;

    public ChooserRowClickListener(FileChooserBase.SelectableFileHolder holder) {
        this.holder = holder;
    }

    public ChooserRowClickListener(FileChooserBase.ParentDirHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (holder instanceof FileChooserBase.SelectableFileHolder) {
            ((FileChooserBase.SelectableFileHolder) holder).onLongClick(v);
            return;
        }
        // A themed view's context wraps the activity.
        Context context = v.getContext();
        // Unwraps ContextWrapper layers until it reaches the FileChooserBase activity. If none is
        // found, the cast below throws.
        while (!(context instanceof FileChooserBase) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        ((FileChooserBase) context).setDefaultDirectory();
    }
}
