/*
 * Adjusts the inherited container while it inflates. It exposes the folder view under its own
 * field, shows the expand arrow wired to an ItemActionListener, expands the list and hides the
 * whole view. The folder callback is kept in a field as well as being handed to the superclass.
 */
package cz.gallator.app.v3.upload;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import core.ValueCallback;
import functional.ValueConsumer;
import model.Folder;
import upload.ItemActionListener;
import upload.UploadContainerView;

/**
 * Header (date, target folder, Save) over the PendingUploadRows of the current batch or of the
 * running auto-uploads. The list starts expanded; the arrow toggles it.
 */
public class UploadPendingContainerView extends UploadContainerView {
    // MultiTypeListener (kind 8) reads the folder label and the folder callback under these names.
    public TextView folderLabel;
    public ValueConsumer<Folder> folderListener;

    public UploadPendingContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public View inflateLayout(Context context) {
        // Runs from the super constructor, so the fields above must have no initializers.
        View layout = super.inflateLayout(context);
        // This is an alias of the inherited folderView, not a new view.
        folderLabel = folderView;
        expandButton.setVisibility(VISIBLE);
        // Each click goes to an ItemActionListener built for this container with the argument 1.
        expandButton.setOnClickListener(new ItemActionListener(this, 1));
        setExpanded(true);
        // Hidden until the screen gives it rows.
        setVisibility(GONE);
        return layout;
    }

    @Override
    public void setOnFolderChangedCallback(ValueCallback<Folder> callback) {
        super.setOnFolderChangedCallback(callback);
        // The callback is stored besides the super call, so the field always holds the latest
        // callback.
        folderListener = callback;
    }
}
