// Stand-in for com.google.android.play.core.tasks.OnCompleteListener
package com.google.android.play.core.tasks;

public interface OnCompleteListener {
    void onComplete(TaskImpl task);
}
