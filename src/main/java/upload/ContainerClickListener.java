/*
 * Click handler that holds its container view and an action code; only code 1 does anything.
 */
package upload;

import android.view.View;

/**
 * Expand arrow of an upload container (action 1): toggles the expandable rows.
 */
public final class ContainerClickListener implements View.OnClickListener {
    public final UploadContainerView owner;
    public final int action;

    public ContainerClickListener(UploadContainerView owner, int action) {
        this.owner = owner;
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        if (action == 1) {
            // The current visibility is the state: a GONE or INVISIBLE container expands and a
            // VISIBLE one collapses.
            owner.setExpanded(owner.expandableContainer.getVisibility() != View.VISIBLE);
        }
    }
}
