/*
 * Click handler for an upload panel's buttons: action 0 confirms the batch through the owning
 * fragment, and any other action toggles the panel's expandable list.
 */
package upload;

import android.view.View;

import java.util.Set;

public final class ItemActionListener implements View.OnClickListener {
    public final int action;
    public final UploadContainerView owner;
    public ItemActionListener(UploadContainerView owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        switch (action) {
            case 0:
                // A null callback makes the click do nothing; a non-null one must be an
                // UploadFragmentCallback or the cast fails.
                UploadContainerView.SaveCallback callback = owner.saveCallback;
                if (callback != null) {
                    UploadFragment fragment = ((UploadFragmentCallback) callback).fragment;
                    // Rows are removed from the fragment's pending panel, whichever panel owns
                    // this listener.
                    UploadContainerView outer = fragment.pendingContainer;
                    Set<UploadTask> pendingItems = fragment.pendingItems;
                    for (int i = 0; i < outer.expandableContainer.getChildCount(); i++) {
                        View childAt = outer.expandableContainer.getChildAt(i);
                        if (childAt instanceof PendingUploadRow) {
                            PendingUploadRow row = (PendingUploadRow) childAt;
                            if (pendingItems.contains(row.getItem())) {
                                outer.expandableContainer.removeView(row);
                                // Stepping back after removeView keeps the index on the child that
                                // slid into the freed slot; without it that row would be skipped.
                                i--;
                            }
                        }
                    }
                    // Rows of tasks in pendingItems are gone before the batch is confirmed with
                    // the stored token.
                    fragment.startUpload(fragment.accountToken);
                }
                break;
            default:
                boolean newState = owner.expandableContainer.getVisibility() != View.VISIBLE;
                owner.setExpanded(newState);
                break;
        }
    }

}
