/*
 * Packs one of three deferred calls into a Runnable: the constructor used sets kind and stores its
 * arguments in the untyped owner, target and extra fields, and run casts them back by kind. Kinds
 * 0 and 1 forward an in-app message event to a listener; kind 2 applies the file list's sort and
 * type filter and reloads.
 */
package app.dispatch;

import com.google.firebase.inappmessaging.FirebaseInAppMessagingDisplayCallbacks;

import cz.gallator.app.v3.myfiles.MyFilesFragment;
import cz.gallator.app.v3.view.ContentTypeFilterView;
import cz.gallator.app.v3.view.SpinnerView;
import com.google.firebase.inappmessaging.internal.DeveloperListenerManager;
import com.google.firebase.inappmessaging.model.InAppMessage;
import com.google.firebase.inappmessaging.model.Action;

/**
 * Three merged runnables: an in-app message click or display error told to one registered
 * listener (kind 0, 1), and the file filter applied from the toolbar views (kind 2).
 */
public final class MultiTypeRunnable implements Runnable {
    public final int kind;
    public final Object owner;
    public final Object target;
    public final Object extra;

    public MultiTypeRunnable(DeveloperListenerManager.ClickListener listener, InAppMessage message, Action action) {
        kind = 0;
        owner = listener;
        target = message;
        extra = action;
    }

    public MultiTypeRunnable(DeveloperListenerManager.ErrorListener listener, InAppMessage message, FirebaseInAppMessagingDisplayCallbacks.InAppMessagingErrorReason reason) {
        kind = 1;
        owner = listener;
        target = message;
        extra = reason;
    }

    public MultiTypeRunnable(MyFilesFragment fragment, ContentTypeFilterView contentType, SpinnerView sort) {
        kind = 2;
        owner = fragment;
        target = contentType;
        extra = sort;
    }

    @Override
    public void run() {
        // Anything other than 0 or 1 takes the filter branch, which only the third constructor
        // sets up.
        switch (kind) {
            case 0:
                ((DeveloperListenerManager.ClickListener) owner).messageClicked((InAppMessage) target, (Action) extra);
                break;
            case 1:
                ((DeveloperListenerManager.ErrorListener) owner).displayErrorEncountered((InAppMessage) target,
                        (FirebaseInAppMessagingDisplayCallbacks.InAppMessagingErrorReason) extra);
                break;
            default: {
                MyFilesFragment fragment = (MyFilesFragment) owner;
                String sort = ((SpinnerView) extra).getValue();
                // The spinner's value drives both queries; the file query takes it unchanged.
                fragment.fileQuery.sort = sort;
                // Folders sort only by the keys they support.
                fragment.folderQuery.sort = MyFilesFragment.folderSortKeys.contains(sort) ? sort : "name";
                fragment.fileQuery.contentType = ((ContentTypeFilterView) target).value;
                // Default only when both sorts are name and no content type is set; e.g. a file
                // sort of size with no type is not default, so the clear-filters action shows.
                boolean isDefault = "name".equals(fragment.folderQuery.sort) && fragment.fileQuery.contentType == null
                        && "name".equals(fragment.fileQuery.sort);
                fragment.updateClearFiltersAction(!isDefault);
                fragment.reloadFolder(false);
            }
        }
    }
}
