/*
 * Menu listener that answers whether an option is currently selected. Only an instance built from
 * a SpinnerView.OptionsDialog holds a dialog. isSelected asks that dialog's owning spinner whether
 * the option is current.
 */
package callbacks;


import cz.gallator.app.v3.myfiles.FolderListRow;
import cz.gallator.app.v3.pub.FileListRow;
import cz.gallator.app.v3.view.SpinnerView;
import menu.FileActionSheet;
import menu.ItemMenu;
import menu.MenuAction;

/**
 * Selection state behind a menu: the row whose menu is open, or the sort options dialog, which
 * shows the spinner's current option as checked.
 */
public class SelectionCallback implements ItemMenu.Listener, FileActionSheet.Listener {
    public final SpinnerView.OptionsDialog dialog;

    public SelectionCallback(FolderListRow row) {
        this.dialog = null;
    }

    public SelectionCallback(FileListRow row) {
        this.dialog = null;
    }

    public SelectionCallback(SpinnerView.OptionsDialog dialog) {
        this.dialog = dialog;
    }

    /** Whether option is the owning spinner's current value (dialog kind only). */
    public boolean isSelected(MenuAction option) {
        // Instances built from a row have a null dialog, so they report false for every option.
        return dialog != null && dialog.owner().isCurrent(option);
    }
}
