package app.trash;

import android.content.DialogInterface;

import cz.gallator.store.gp.R;

import tasks.EmptyTrashTask;
import tasks.RestoreAllTask;

/**
 * A listener for the actions picked on restore|trashAll dialog
 */
public final class TrashActionListener implements DialogInterface.OnClickListener {

    public final TrashFragment fragment;
    public final int mode;

    public TrashActionListener(TrashFragment fragment, final int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Mode 0 permanently empties the trash; any other value restores everything. The action
        // runs only after the user confirms the dialog.
        switch (this.mode) {
            case 0:
                // Trash all
                TrashFragment trashFragment = this.fragment;
                // On success (mode 3) paging resets to offset 0, the whole trash reloads and the
                // permanently deleted toast shows; a failure (mode 4) shows the failed toast.
                EmptyTrashTask work2 = new EmptyTrashTask(trashFragment.I(), new MultiselectActionHandler(trashFragment, 3), new MultiselectActionHandler(trashFragment, 4));
                work2.dialog.setTitle(R.string.trashing_files);
                work2.setProgress(-1);
                work2.dialog.show();
                work2.execute();
                return;
            default:
                // Restore all
                TrashFragment trashFragment2 = fragment;
                RestoreAllTask work = new RestoreAllTask(trashFragment2.I(), new MultiselectActionHandler(trashFragment2, 1), new MultiselectActionHandler(trashFragment2, 2));
                work.dialog.setTitle(R.string.restoring_files);
                work.setProgress(-1);
                work.dialog.show();
                work.execute();
                return;
        }
    }
}
