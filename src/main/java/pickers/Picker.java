/*
 * Holds only a callback type that takes a Play services Task and returns an untyped result.
 */
package pickers;

import com.google.android.gms.tasks.Task;

public final class Picker {

    /** Continuation run when a pending request finishes; returns the task to continue with. */
    public interface Callback {
        Object onRemove(Task task);
    }
}
