// Stand-in for com.google.firebase.inappmessaging.model.Action: the clicked button's target
package inappmodel;

public class MessageAction {
    public final String actionUrl;

    public MessageAction(String actionUrl) {
        this.actionUrl = actionUrl;
    }
}
