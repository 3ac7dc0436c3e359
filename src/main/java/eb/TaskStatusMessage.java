/*
 * Wraps a TaskStatus as a MessagePayload for delivery in a message.
 */
package eb;

import bb.MessagePayload;

public class TaskStatusMessage extends MessagePayload {
    public TaskStatus status;

    public TaskStatusMessage(TaskStatus status) {
        this.status = status;
    }
}
