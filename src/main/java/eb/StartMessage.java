/*
 * Wraps a StartRequest as a MessagePayload; the request reference is fixed at construction.
 */
package eb;

import bb.MessagePayload;

/**
 * Payload of the "start download" message (what 2000) sent to DownloadService.
 */
public class StartMessage extends MessagePayload {
    public final StartRequest request;

    public StartMessage(StartRequest request) {
        this.request = request;
    }
}
