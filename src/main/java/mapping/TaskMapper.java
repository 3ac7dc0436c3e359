/*
 * Provides a stateless shared Function that extracts the UploadTask carried by an UploadRequest.
 */
package mapping;

import java.util.function.Function;

import request.UploadRequest;
import upload.UploadTask;

/**
 * Maps a value of UploadService.uploads to its UploadTask (null when it has none).
 */
public final class TaskMapper implements Function<Object, UploadTask> {
    public static final TaskMapper INSTANCE = new TaskMapper();

    @Override
    public UploadTask apply(Object value) {
        // Null and any value that is not an UploadRequest give null.
        return value instanceof UploadRequest ? ((UploadRequest) value).task : null;
    }
}
