// Stand-in for Play Core's task completion source: holds its task
package com.google.android.play.core.tasks;

public class TaskCompletionSource {
    public final TaskImpl task = new TaskImpl();

    public TaskCompletionSource(int kind, Object unused) {
    }
}
