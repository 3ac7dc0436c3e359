/*
 * Callbacks for upload setup errors and for a change of account.
 */
package upload;

import model.ApiError;

public interface UploadListener {
    void onUploadError(int errorCode, ApiError error);
    void onAccountChanged(String accountId, String accountToken);
}
