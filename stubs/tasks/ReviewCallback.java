// Stand-in for com.google.android.play.core.tasks.OnCompleteListener
package tasks;

public interface ReviewCallback {
    void onComplete(ReviewTask task);
}
