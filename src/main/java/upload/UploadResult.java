/*
 * Mutable holder with Java defaults: failed is false and both strings are null.
 */
package upload;

/**
 * Outcome of one upload: failed with errorMessage, or the URL of the uploaded file.
 */
public class UploadResult {
    public boolean failed;
    public String errorMessage;
    public String url;
}
