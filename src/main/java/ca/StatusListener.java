/*
 * Callback for the download-link request: the link with the remaining credit, or an ApiError.
 */
package ca;

import ea.LinkResponse;
import model.ApiError;

/**
 * Reply of the download-link request: the link and the credit left, or the error.
 */
public interface StatusListener {
    void onError(ApiError error);

    void onLinkReceived(LinkResponse link, int creditLeft);
}
