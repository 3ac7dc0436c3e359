/*
 * Wraps a notice string as a MessagePayload; the text field stays public and mutable.
 */
package eb;

import bb.MessagePayload;

/**
 * A notice text from the download service (what=2013), such as a storage problem.
 */
public class TextMessage extends MessagePayload {
    public String text;

    public TextMessage(String text) {
        this.text = text;
    }
}
