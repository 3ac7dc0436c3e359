/*
 * Wraps one call to the chooser's setDefaultDirectory so it can be posted and run later. It holds
 * the chooser until it runs.
 */
package cz.gallator.app.v3.filechooser;

/**
 * Posted after repeated invalid-path errors: restarts the chooser in the app's own downloads
 * folder, which needs no storage permission.
 */
public final class DefaultDirectoryRunnable implements Runnable {
    public final FileChooserBase chooser;

    public DefaultDirectoryRunnable(FileChooserBase chooser) {
        this.chooser = chooser;
    }

    @Override
    public void run() {
        chooser.setDefaultDirectory();
    }
}
