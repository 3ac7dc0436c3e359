package files;

import android.view.View;

import cz.gallator.app.v3.homepage.HomepageActivityV3;
import cz.gallator.app.v3.myfiles.MyFilesFragment;

import toolbar.FilterToolbar;

import upload.UploadFragment;

import java.util.ArrayList;

/** My files buttons: kind 0 the upload FAB (upload into the current folder), kind 1 "clear all filters". */
public final class ActionListener implements View.OnClickListener {
    public final MyFilesFragment fragment;
    public final int kind;

    public ActionListener(MyFilesFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        if (kind == 0) {
            HomepageActivityV3 homepage = fragment.getHomepage();
            if (homepage != null) {
                homepage.addFragmentWithTag(UploadFragment.newInstance(fragment.currentFolder, new ArrayList<>()));
            }
            return;
        }
        fragment.fileQuery.contentType = null;
        fragment.fileQuery.sort = "name";
        fragment.folderQuery.sort = "name";
        FilterToolbar filters = fragment.filterToolbar;
        if (filters != null) {
            filters.getContentTypeFilterView().setValue(null);
            filters.getSortSpinnerView().setValue("name");
        }
        fragment.updateClearFiltersAction(false);
        fragment.reloadFolder(true);
    }
}
