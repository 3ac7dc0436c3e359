// Stand-in for com.google.firebase.inappmessaging.model.Action: the clicked button (its link is opened by the display)
package com.google.firebase.inappmessaging.model;

public class Action {
}
