/*
 * Sits on the Handler that receives DownloadService replies and forwards each message's what code
 * and payload to DownloadManager2.handleMessage.
 */
package bb;

import android.os.Handler;
import android.os.Message;

import cz.gallator.app.v3.downloads.v2.DownloadManager2;

/**
 * Hands every reply of DownloadService to the manager; objects that are no payload pass as null.
 */
public class IncomingMessageHandler implements Handler.Callback {
    public final DownloadManager2 manager;

    public IncomingMessageHandler(DownloadManager2 manager) {
        this.manager = manager;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Anything in obj that is not a MessagePayload, including null, reaches the manager as
        // null, so the manager must accept a null payload.
        manager.handleMessage(msg.what, msg.obj instanceof MessagePayload ? (MessagePayload) msg.obj : null);
        // Returning true marks the message as consumed, so the Handler's own handleMessage is not
        // called.
        return true;
    }
}
