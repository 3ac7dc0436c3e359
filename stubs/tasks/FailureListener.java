// Stand-in for com.google.android.play.core.tasks.OnFailureListener
package tasks;

public interface FailureListener {
    void onFailure(Exception e);
}
