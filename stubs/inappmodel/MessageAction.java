// Stand-in for com.google.firebase.inappmessaging.model.Action: the clicked button (its link is opened by the display)
package inappmodel;

public class MessageAction {
}
