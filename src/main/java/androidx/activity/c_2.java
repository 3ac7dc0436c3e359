package androidx.activity;

import cz.gallator.app.v3.filechooser.FileChooserBase;

/**
 * Posted after repeated invalid-path errors: restarts the chooser in the app's own downloads
 * folder, which needs no storage permission.
 */
public final class c_2 implements Runnable {
    public final FileChooserBase chooser;

    public c_2(FileChooserBase chooser) {
        this.chooser = chooser;
    }

    @Override
    public void run() {
        chooser.setDefaultDirectory();
    }
}
