// Stand-in for com.google.firebase.inappmessaging.FirebaseInAppMessagingDisplay
package com.google.firebase.inappmessaging;

import inappmodel.Message;

public interface FirebaseInAppMessagingDisplay {
    void displayMessage(Message message, FirebaseInAppMessagingDisplayCallbacks callbacks);
}
