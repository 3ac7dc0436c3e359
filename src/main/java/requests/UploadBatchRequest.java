/*
 * Mutable holder; token and state stay null until set, and the constructor keeps no kind value.
 */
package requests;

/**
 * Parameters of the upload-batch save call; the download-link request reuses it (token = file id,
 * state = download type).
 */
public class UploadBatchRequest {
    public String token;
    // "confirmed", or null to only read the batch back.
    public String state;

    public UploadBatchRequest(int kind) {
    }
}
