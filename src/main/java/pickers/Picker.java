package pickers;

import gmstasks.PendingTask;

public final class Picker {

    /** Continuation run when a pending request finishes; returns the task to continue with. */
    public interface Callback {
        Object onRemove(PendingTask task);
    }
}
