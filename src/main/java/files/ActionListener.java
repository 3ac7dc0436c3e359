/*
 * Kind 0 opens an ActionMenu with upload and create-folder items. An upload tap dismisses the menu
 * and adds an UploadFragment for the current folder, with an empty list. Kind 1 resets the content
 * type filter and both sort orders to "name", updates the filter toolbar to match, hides the clear
 * action and reloads.
 */
package files;

import android.view.View;

import cz.gallator.app.v3.homepage.HomepageActivityV3;
import cz.gallator.app.v3.myfiles.MyFilesFragment;

import toolbar.FilterToolbar;

import upload.UploadFragment;

import java.util.ArrayList;
import java.util.Arrays;

import actions.ActionMenu;
import actions.ActionMenuItem;
import cz.gallator.app.v3.myfiles.CreateFolderMenuListener;
import cz.gallator.store.gp.R;

/** My files buttons: kind 0 the FAB (its menu: upload into the current folder or create a folder there), kind 1 "clear all filters". */
public final class ActionListener implements View.OnClickListener {
    public final MyFilesFragment fragment;
    public final int kind;

    public ActionListener(MyFilesFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        // Any kind other than 0 takes the clear-filters path below.
        if (kind == 0) {
            // The FAB's menu: upload into the current folder, or create a folder in it.
            new ActionMenu(v.getContext(), Arrays.asList(new ActionMenuItem(R.drawable.v3_ic_vector_plus_rounded_solid, R.string.upload_files),
                    new ActionMenuItem(R.drawable.v3_ic_vector_folder_nobg, R.string.create_folder)), new CreateFolderMenuListener(fragment) {
                @Override
                public void onItemClick(ActionMenu menu, int position, ActionMenuItem item, View view) {
                    HomepageActivityV3 homepage = fragment.getHomepage();
                    // Without a homepage the upload tap leaves the menu open and adds nothing.
                    if (item.title.equals(R.string.upload_files) && homepage != null) {
                        menu.dismiss();
                        homepage.addFragmentWithTag(UploadFragment.newInstance(fragment.currentFolder, new ArrayList<>()));
                    }
                    // Every tap, upload included, also goes through CreateFolderMenuListener's own
                    // handling.
                    super.onItemClick(menu, position, item, view);
                }
            }).show();
            return;
        }
        // The queries are reset before the toolbar, so the reload below uses the new values even
        // when the toolbar is null.
        fragment.fileQuery.contentType = null;
        fragment.fileQuery.sort = "name";
        fragment.folderQuery.sort = "name";
        FilterToolbar filters = fragment.filterToolbar;
        // The toolbar may not exist yet; the queries are reset anyway.
        if (filters != null) {
            filters.getContentTypeFilterView().setValue(null);
            filters.getSortSpinnerView().setValue("name");
        }
        // The false hides the clear-filters action, since nothing is left to clear. The true in
        // reloadFolder asks for a different reload mode than the false used elsewhere in the app.
        fragment.updateClearFiltersAction(false);
        fragment.reloadFolder(true);
    }
}
