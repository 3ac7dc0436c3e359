/*
 * Pairs two untyped values for the batch-save callback.
 */
package core;

/** Result pair of ApiClient.saveBatch: first = model.UploadBatch, second = List<model.UploadedFile>. */
public class CallbackResult {
    public final Object first;
    public final Object second;

    public CallbackResult(Object first, Object second) {
        this.first = first;
        this.second = second;
    }
}
