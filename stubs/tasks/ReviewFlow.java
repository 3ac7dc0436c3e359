// Stand-in for com.google.android.play.core.tasks.OnSuccessListener
package tasks;

public interface ReviewFlow<T> {
    void onResult(T result);
}
