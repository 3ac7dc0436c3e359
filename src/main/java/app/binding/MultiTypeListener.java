/*
 * Adapts one object to many callback interfaces: each constructor stores a target plus a kind
 * code, and each callback method casts that target to the one type it needs and forwards the event
 * to it. Only onResult, createDragBitmap and run branch on kind; every other callback assumes a
 * single target type, so calling it on an instance built around another target fails with a
 * ClassCastException. Kind and target are final, so an instance serves one target for its whole
 * life.
 */
package app.binding;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import cz.gallator.app.v3.homepage.HomepageActivityV3;
import cz.gallator.app.v3.myfiles.FolderListRow;
import cz.gallator.app.v3.myfiles.MyFilesFragment;
import cz.gallator.app.v3.pub.FileListRow;
import cz.gallator.app.v3.view.MultiselectLayout;
import cz.gallator.app.v3.view.RowContextActionLayout;
import cz.gallator.app.v3.view.SpinnerView;
import cz.gallator.app.web.ChromeTabsAutologinActivity;
import cz.gallator.store.gp.R;

import model.Folder;

import spinner.AboutClickListener;

import app.settings.SettingsFragment;
import app.settings.SettingsLoader;
import app.storage.StorageListener;

import autologin.AutoLogin;

import dialogs.ChoiceDialog;

import disposables.DisposableGroup;

import tb.EnvironmentProvider;

import functional.ValueConsumer;

import io.sentry.Scope;
import io.sentry.ScopeCallback;
import io.sentry.android.core.internal.gestures.SentryGestureListener;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;

import list.RowAdapter;
import list.RowItem;

import results.ResultListener;

import screens.ScreenController;

import ui.ViewBitmaps;

import upload.UploadController;
import upload.UploadEventListener;
import upload.UploadFragment;
import upload.UploadTask;
import upload.UploadedRow;

public final class MultiTypeListener implements BottomNavigationView.OnNavigationItemSelectedListener, SwipeRefreshLayout.OnRefreshListener, ChoiceDialog.Listener, EnvironmentProvider.Listener, MyFilesFragment.SelectFolderDialog.FolderPickerTarget, ResultListener, MyFilesFragment.SelectFolderDialog.FolderSelectedListener, UploadTask.Visitor, RowContextActionLayout.DragSource, RowAdapter.RowBinder, AutoLogin.Callback, ScopeCallback, StorageListener {
    /**
     * Set once by the constructor; onResult, createDragBitmap and run branch on it, with the codes
     * listed in the constructor Javadoc.
     */
    public final int kind;
    /**
     * Declared as Object so one field can hold any target; each callback casts it back to the type
     * it expects.
     */
    public final Object target;

    /**
     * Used for kind 0: the event goes to the homepage's static handler, whose boolean becomes the
     * selection result.
     */
    @Override
    public final boolean onNavigationItemSelected(android.view.MenuItem item) {
        return HomepageActivityV3.onBottomNavigationItemSelected((HomepageActivityV3) target, item);
    }

    /**
     * Any kind other than 13 treats the target as a TextView and the result as the text to show;
     * obj must be a String in both branches.
     */
    @Override
    public final void onResult(Object obj) {
        // Kind 13: the autologin screen's tabs are connected (or missing) and its page is known.
        if (this.kind == 13) {
            ChromeTabsAutologinActivity activity = (ChromeTabsAutologinActivity) this.target;
            activity.customTabsHelper.open(activity, (String) obj);
            // The activity finishes right after handing the page to the tabs helper, so it is not
            // left open behind the tab.
            activity.finish();
            return;
        }
        ((TextView) this.target).setText((String) obj);
    }

    /**
     * Kind 2 captures a folder row; every other kind is taken as a file row, which also gets
     * prepareSnapshot() before capture.
     */
    @Override
    public final Bitmap createDragBitmap() {
        switch (this.kind) {
            case 2:
                FolderListRow folderRow = (FolderListRow) this.target;
                // The action button is hidden only while the bitmap is taken, so the drag image
                // shows the row without it; it is shown again before returning.
                folderRow.actionButton.setVisibility(View.GONE);
                Bitmap b = ViewBitmaps.fromView(folderRow);
                folderRow.actionButton.setVisibility(View.VISIBLE);
                return b;
            default:
                FileListRow fileRow = (FileListRow) this.target;
                fileRow.actionButton.setVisibility(View.GONE);
                fileRow.prepareSnapshot();
                Bitmap b2 = ViewBitmaps.fromView(fileRow);
                fileRow.actionButton.setVisibility(View.VISIBLE);
                return b2;
        }
    }

    /**
     * Kind 1 swipe-to-refresh for settings: it empties the list, disposes work still running from
     * an earlier load, hides the error view, then starts a fresh load.
     */
    @Override
    public final void onRefresh() {
        SettingsFragment fragment = (SettingsFragment) this.target;
        fragment.items.clear();
        DisposableGroup disposables = fragment.disposables;
        if (disposables != null) {
            disposables.disposeAll();
        }
        Context context = fragment.requireContext();
        fragment.errorView.setVisibility(View.GONE);
        SettingsLoader loader = SettingsLoader.getInstance(context);
        SettingsFragment.ReloadListener reloadListener = new SettingsFragment.ReloadListener(fragment);
        // The listener is added before load() so that this load's result reaches it; each refresh
        // adds one more ReloadListener to the shared loader.
        loader.listeners.add(reloadListener);
        loader.load(context);
    }

    @Override
    public final void run(Scope scope) {
        // Kind 16 stores the scope's session into the AtomicReference. Any other kind needs the gesture-listener
        // target.
        switch (this.kind) {
            case 16:
                ((AtomicReference) this.target).set(scope.session);
                return;
            default:
                SentryGestureListener gestureListener = (SentryGestureListener) this.target;
                Objects.requireNonNull(gestureListener);
                // The comparison and the call to clearTransaction() are done together under the transaction lock.
                synchronized (scope.transactionLock) {
                    // Identity comparison: only the exact transaction the gesture listener holds
                    // is cleared, so a transaction set by other code stays on the scope.
                    if (scope.transaction == gestureListener.activeTransaction) {
                        scope.clearTransaction();
                    }
                }
                return;
        }
    }

    /**
     * Kinds: 0 homepage, 1 settings, 2 folder row, 3 file row, 4 screen controller, 5 check box, 6
     * text view, 7 upload controller, 8 folder holder, 9 upload task, 10 uploaded row, 11
     * multiselect, 12 vertical menu, 13 autologin activity, 16 atomic reference, 17 gesture listener.
     */
    public MultiTypeListener(CheckBox target) {
        this.kind = 5;
        this.target = target;
    }

    public MultiTypeListener(TextView target) {
        this.kind = 6;
        this.target = target;
    }

    public MultiTypeListener(HomepageActivityV3 target) {
        this.kind = 0;
        this.target = target;
    }

    public MultiTypeListener(FolderListRow target) {
        this.kind = 2;
        this.target = target;
    }

    public MultiTypeListener(FileListRow target) {
        this.kind = 3;
        this.target = target;
    }

    public MultiTypeListener(MultiselectLayout target) {
        this.kind = 11;
        this.target = target;
    }

    public MultiTypeListener(SpinnerView.VerticalMenuId target) {
        this.kind = 12;
        this.target = target;
    }

    public MultiTypeListener(ChromeTabsAutologinActivity target) {
        this.kind = 13;
        this.target = target;
    }

    public MultiTypeListener(SentryGestureListener target) {
        this.kind = 17;
        this.target = target;
    }

    public MultiTypeListener(AtomicReference target) {
        this.kind = 16;
        this.target = target;
    }

    public MultiTypeListener(SettingsFragment target) {
        this.kind = 1;
        this.target = target;
    }

    public MultiTypeListener(ScreenController target) {
        this.kind = 4;
        this.target = target;
    }

    public MultiTypeListener(UploadController target) {
        this.kind = 7;
        this.target = target;
    }

    public MultiTypeListener(UploadFragment.FolderViewHolder target) {
        this.kind = 8;
        this.target = target;
    }

    public MultiTypeListener(UploadTask target) {
        this.kind = 9;
        this.target = target;
    }

    public MultiTypeListener(UploadedRow target) {
        this.kind = 10;
        this.target = target;
    }

    /**
     * Kind 12 row binder. Rows without an icon_container are left as they are; menu rows get an
     * arrow turned 0 or 180 degrees by their menuId flag plus a click handler, and any other row
     * has the container hidden.
     */
    @Override
    public final void onBindRow(int position, RowItem itemRowData, View view, boolean isLoadMore) {
        SpinnerView.VerticalMenuId menu = (SpinnerView.VerticalMenuId) this.target;
        Objects.requireNonNull(menu);
        View findViewById = view.findViewById(R.id.icon_container);
        if (findViewById != null) {
            if (itemRowData instanceof SpinnerView.MenuId) {
                SpinnerView.MenuId item = (SpinnerView.MenuId) itemRowData;
                boolean menuId = item.menuId;
                SpinnerView spinner = menu.owner;
                Objects.requireNonNull(spinner);
                findViewById.setRotation(menuId ? 0.0f : 180.0f);
                findViewById.setOnClickListener(new AboutClickListener(menu, item));
                return;
            }
            findViewById.setVisibility(View.GONE);
        }
    }

    /**
     * Kind 8: the label shows the root-folder string for the root and the folder name otherwise,
     * and only then is the optional folder listener told.
     */
    @Override
    public final void onFolderSelected(Folder folder) {
        UploadFragment.FolderViewHolder holder = (UploadFragment.FolderViewHolder) this.target;
        holder.owner.folderLabel.setText(folder.isRoot() ? holder.owner.getContext().getString(R.string.root_folder) : folder.name);
        ValueConsumer<Folder> listener = holder.owner.folderListener;
        if (listener != null) {
            listener.accept(folder);
        }
    }

    /**
     * Kind 9: the visited listener is told to reset this task.
     */
    @Override
    public final void visit(UploadEventListener uploadEventListener) {
        UploadTask uploadTask = (UploadTask) target;
        Objects.requireNonNull(uploadTask);
        uploadEventListener.onReset(uploadTask);
    }
}
