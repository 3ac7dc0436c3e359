// Stand-in for com.google.android.gms.tasks.OnSuccessListener
package gmstasks;

public interface Consumer<T> {
    void onSuccess(T result);
}
