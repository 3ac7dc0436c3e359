package cz.gallator.app.v3.filechooser;

/** The file-chooser host handed to FileListAdapter; users cast it to FileChooserBase. */
public interface ChooserCallbacks {
}
