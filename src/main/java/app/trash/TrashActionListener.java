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
                // On success (mode 3) paging resets to offset 0, the whole trash reloads and the
                // permanently deleted toast shows; a failure (mode 4) shows the failed toast.
                EmptyTrashTask work2 = new EmptyTrashTask(this.fragment.getActivity(), new MultiselectActionHandler(this.fragment, 3), new MultiselectActionHandler(this.fragment, 4));
                work2.dialog.setTitle(R.string.trashing_files);
                work2.setProgress(-1);
                work2.dialog.show();
                work2.execute();
                return;
            default:
                // Restore all
                RestoreAllTask work = new RestoreAllTask(this.fragment.getActivity(), new MultiselectActionHandler(this.fragment, 1), new MultiselectActionHandler(this.fragment, 2));
                work.dialog.setTitle(R.string.restoring_files);
                work.setProgress(-1);
                work.dialog.show();
                work.execute();
                return;
        }
    }
}
