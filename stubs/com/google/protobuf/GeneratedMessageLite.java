// Stand-in for com.google.protobuf.GeneratedMessageLite: Java-serialized stand-in messages
package com.google.protobuf;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public abstract class GeneratedMessageLite implements Serializable {
    transient boolean built;

    public Builder toBuilder() {
        return new Builder(copy());
    }

    public GeneratedMessageLite copy() {
        try {
            return parseFrom(new ByteArrayInputStream(toByteArray()));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    protected void makeImmutable() {
        built = true;
    }

    public byte[] toByteArray() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(this);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    public static GeneratedMessageLite parseFrom(InputStream in) throws IOException {
        try {
            return (GeneratedMessageLite) new ObjectInputStream(in).readObject();
        } catch (ClassNotFoundException | ClassCastException e) {
            throw new IOException("Protocol message is invalid", e);
        }
    }

    public static class Builder {
        public GeneratedMessageLite instance;

        public Builder(GeneratedMessageLite message) {
            instance = message;
        }

        // Copy-on-write: a message already handed out by build() is never changed.
        public void copyOnWrite() {
            if (instance.built) instance = instance.copy();
        }

        public GeneratedMessageLite build() {
            instance.makeImmutable();
            return instance;
        }
    }
}
