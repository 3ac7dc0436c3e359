/*
 * Abstract collapsible panel for one group of uploads: it inflates a header with date, folder
 * label, expand arrow and save button above a list of PendingUploadRow views and a skeleton
 * placeholder. Both constructors inflate at once, so every view field is set before the object is
 * returned. The save button is wired to an ItemActionListener with action 0, which reads the
 * callback given through setOnSaveCallback, and the folder label opens a folder chooser until
 * another click listener replaces it.
 */
package upload;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import utils.AppUtils;

import core.ValueCallback;

import cz.gallator.app.v3.myfiles.MyFilesFragment;
import cz.gallator.store.gp.R;

import folders.FolderChosenCallback;

import model.Folder;

import skeleton.SkeletonView;

import text.StringUtils;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class UploadContainerView extends FrameLayout {
    public LinearLayout expandableContainer;
    public TextView folderView;
    public TextView dateView;
    public View expandButton;
    public View saveView;
    public ValueCallback<Folder> folderChangedCallback;
    public View skeletonTemplateView;

    public SkeletonView skeletonView;
    public View folderTitleView;

    public SaveCallback saveCallback;

    /**
     * Field initialisers run before the constructor body, so this default already exists when
     * inflateLayout hands it to setOnFolderClickedCallback.
     */
    public View.OnClickListener folderClickedCallback = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            MyFilesFragment.showSelectFolderDialog((FragmentActivity) view.getContext(), null,
                    new FolderChosenCallback(UploadContainerView.this), null);
        }
    };

    public void hideSkeletonTemplate() {
        skeletonTemplateView.setVisibility(View.GONE);
    }

    public View inflateLayout(Context context) {
        // Inflated with this view as root, so the layout's views become children of the panel.
        View layout = View.inflate(context, R.layout.v3_fragment_upload_item_container,
                this);
        dateView = layout.findViewById(R.id.date);
        expandButton = layout.findViewById(R.id.expand);
        saveView = layout.findViewById(R.id.save);
        saveView.setOnClickListener(new ItemActionListener(this, 0));
        folderTitleView = layout.findViewById(R.id.folder_title);
        folderView = layout.findViewById(R.id.folder);
        setOnFolderClickedCallback(folderClickedCallback);
        skeletonTemplateView = layout.findViewById(R.id.skeleton_template);

        expandableContainer = layout.findViewById(R.id.expandable_container);
        Context children = getContext();
        SkeletonView skeletonLayout = layout.findViewById(R.id.skeletonLayout);
        AppUtils.applySkeletonStyle(children, skeletonLayout);
        this.skeletonView = skeletonLayout;
        return layout;
    }


    /**
     * Builds an id-to-row map in child order, skipping non-row children, rows without a task and
     * tasks with an empty id; if two rows share an id the later row wins but the key keeps its
     * first position.
     */
    public Map<String, PendingUploadRow> getRowViews() {
        int childCount = expandableContainer.getChildCount();
        Map<String, PendingUploadRow> views = new LinkedHashMap<>(childCount);
        for (int i = 0; i < childCount; i++) {
            View child = expandableContainer.getChildAt(i);
            if (child instanceof PendingUploadRow) {
                PendingUploadRow row = (PendingUploadRow) child;
                UploadTask item = row.getItem();
                String key = item == null ? null : item.id;
                if (!StringUtils.isEmpty(key)) {
                    views.put(key, row);
                }
            }
        }
        return views;
    }

    /**
     * Hook for subclasses, called at the end of setExpanded; empty here.
     */
    public void onExpandedChanged(boolean z) {
    }

    public View getSaveButton() {
        return saveView;
    }

    public View getSkeletonTemplate() {
        return skeletonTemplateView;
    }

    public SkeletonView getSkeletonView() {
        return skeletonView;
    }


    /**
     * Takes a string resource id, not text.
     */
    public void setDate(int dateText) {
        dateView.setText(dateText);
    }

    public void setExpanded(boolean expand) {
        expandableContainer.setVisibility(expand ? View.VISIBLE : View.GONE);
        // The arrow turns 180 degrees while the list is shown and back to 0 when it is hidden.
        expandButton.setRotation(expand ? 180.0f : 0.0f);
        onExpandedChanged(expand);
    }

    public void setFolder(Folder inFolder) {
        // A null folder leaves the current label unchanged.
        if (inFolder == null) {
            return;
        }
        folderView.setText(inFolder.name);
    }

    public UploadContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout(context);
    }

    public UploadContainerView(Context context) {
        super(context);
        inflateLayout(context);
    }

    public void setOnFolderChangedCallback(ValueCallback<Folder> callback) {
        folderChangedCallback = callback;
    }

    public void setOnFolderClickedCallback(View.OnClickListener callback) {
        // Replaces both the stored listener and the one on the folder label, so later calls
        // override the default chooser.
        folderClickedCallback = callback;
        folderView.setOnClickListener(callback);
    }

    public void setOnSaveCallback(SaveCallback callback) {
        saveCallback = callback;
    }

    /**
     * Marker type with no methods; ItemActionListener casts the stored instance to
     * UploadFragmentCallback to reach the fragment.
     */
    public interface SaveCallback {
    }
}
