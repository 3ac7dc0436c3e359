/*
 * A stateless shared predicate over untyped values.
 */
package queue;

import java.util.function.Predicate;

import upload.UploadTask;

/**
 * Keeps the tasks that are still open (close() clears info) and drops unmapped entries.
 */
public final class UploadFilter implements Predicate<Object> {
    public static final UploadFilter INSTANCE = new UploadFilter();

    @Override
    public boolean test(Object value) {
        // Null, anything that is not an UploadTask, and a task whose info is null all fail.
        return value instanceof UploadTask && ((UploadTask) value).info != null;
    }
}
