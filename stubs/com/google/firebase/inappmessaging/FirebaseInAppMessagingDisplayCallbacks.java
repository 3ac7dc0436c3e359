// Stand-in for FirebaseInAppMessagingDisplayCallbacks: display -> engine
package com.google.firebase.inappmessaging;

import com.google.firebase.inappmessaging.model.Action;

public interface FirebaseInAppMessagingDisplayCallbacks {
    enum InAppMessagingErrorReason { UNSPECIFIED_RENDER_ERROR, IMAGE_FETCH_ERROR, IMAGE_DISPLAY_ERROR, IMAGE_UNSUPPORTED_FORMAT }

    enum InAppMessagingDismissType { UNKNOWN_DISMISS_TYPE, AUTO, CLICK, SWIPE }

    /**
     * These callbacks return nothing here; the library's versions return a Task instead.
     */
    void impressionDetected();

    void messageClicked(Action action);

    void messageDismissed(InAppMessagingDismissType type);

    void displayErrorEncountered(InAppMessagingErrorReason reason);
}
