// Stand-in for In-App Messaging's ImpressionStorageClient: impressions kept in a private file
package com.google.firebase.inappmessaging.internal;

import android.content.Context;
import com.google.firebase.inappmessaging.FirebaseInAppMessaging;
import com.google.protobuf.GeneratedMessageLite;
import inappproto.Impression;
import inappproto.ImpressionList;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;
import maybe.MaybeJust;
import rx.Maybe;

public class ImpressionStorageClient {
    public static final ImpressionList EMPTY = new ImpressionList();
    public final Storage storage;
    public Maybe<ImpressionList> cached;

    public ImpressionStorageClient(Context context) {
        storage = new Storage(new File(context.getFilesDir(), "fiam_impressions_store_file"));
    }

    /**
     * Blocks and returns the list here; the library returns a Maybe that reads the file when
     * subscribed.
     */
    public ImpressionList read() {
        if (cached == null) {
            ImpressionList stored = (ImpressionList) storage.read();
            cached = new MaybeJust<>(stored == null ? EMPTY : stored);
        }
        return cached.blockingGet();
    }

    public void add(Impression impression) {
        ((Maybe) FirebaseInAppMessaging.apply(FirebaseInAppMessaging.task(this, ImpressionStorageClient.class, impression, Impression.class), read())).blockingGet();
    }

    public void clear(HashSet<String> campaignIds) {
        ((Maybe) FirebaseInAppMessaging.apply(FirebaseInAppMessaging.task(this, ImpressionStorageClient.class, campaignIds, HashSet.class), read())).blockingGet();
    }

    // Stand-in for ProtoStorageClient: one message per file, written when the returned source is subscribed.
    public static final class Storage {
        final File file;

        public Storage(File file) {
            this.file = file;
        }

        public Maybe<Object> write(Object message) {
            return new Maybe<Object>() {
                @Override
                public void subscribe(Observer<? super Object> o) {
                    try (FileOutputStream out = new FileOutputStream(file)) {
                        out.write(((GeneratedMessageLite) message).toByteArray());
                    } catch (IOException e) {
                        o.onError(e);
                        return;
                    }
                    o.onComplete();
                }
            };
        }

        // null when nothing (readable) is stored
        public GeneratedMessageLite read() {
            if (!file.exists()) return null;
            try (InputStream in = new FileInputStream(file)) {
                return GeneratedMessageLite.parseFrom(in);
            } catch (IOException e) {
                return null;
            }
        }
    }
}
