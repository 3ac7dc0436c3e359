// Stand-in for com.google.firebase.crashlytics.internal.persistence.FileStore; only ResourceHolder kind 21 holds one, and nothing builds that kind
package com.google.firebase.crashlytics.internal.persistence;

import java.io.File;

public class FileStore {
    public File getCommonFile(String name) {
        throw new UnsupportedOperationException();
    }
}
