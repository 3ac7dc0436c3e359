// Stand-in for com.google.firebase.inappmessaging.model.InAppMessage: content, trigger, metadata
package com.google.firebase.inappmessaging.model;

import java.io.Serializable;

/**
 * A concrete Serializable class here; the library's InAppMessage is abstract, with a subclass for
 * each message type.
 */
public class InAppMessage implements Serializable {
    public final Metadata metadata;
    public final String title;
    public final String body;
    public final String actionUrl;
    public final String trigger;

    public InAppMessage(String campaignId, String title, String body, String actionUrl, String trigger, boolean testMessage) {
        this.metadata = new Metadata(campaignId, testMessage);
        this.title = title;
        this.body = body;
        this.actionUrl = actionUrl;
        this.trigger = trigger;
    }

    public static class Metadata implements Serializable {
        public final String campaignId;
        public final boolean testMessage;

        Metadata(String campaignId, boolean testMessage) {
            this.campaignId = campaignId;
            this.testMessage = testMessage;
        }
    }
}
