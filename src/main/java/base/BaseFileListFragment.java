/*
 * Core of a paged list screen. onViewCreated finds the views and attaches the ScrollListener,
 * which calls the subclass's loadMore with the next page number when the list is scrolled to its
 * end. The subclass reports results through showPlaceholder or setLoading. Both of these clear the
 * listener's waiting flag, so the next end-of-list scroll can request again. UnlockHelper is
 * separate: it puts opening a locked DownloadItem behind a password dialog.
 */
package base;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import cz.gallator.app.utils.views.recycler.GallatorRecyclerView;
import cz.gallator.app.utils.views.recycler.SafeLinearLayoutManager;
import cz.gallator.app.v3.view.NothingHereView;
import cz.gallator.store.gp.R;

import model.DownloadItem;

/**
 * Core of the file list screens: the recycler with endless scrolling (loadMore(page)), the
 * skeleton / empty / error placeholder, the bottom progress, and the password unlock of locked
 * files. The layout holds recycler_view, progress, loading_more and empty_view.
 */
public abstract class BaseFileListFragment<A> extends BaseFragment {
    public A adapter;
    public GallatorRecyclerView recyclerView;
    public View progress;
    public View loadingMore;
    public final EmptyState emptyView = new EmptyState();
    public final ScrollListener scrollListener = new ScrollListener();
    public final UnlockHelper unlockHelper = new UnlockHelper();
    // Locked files reach their detail only through the unlock helper.
    public final UnlockHelper fileHandler = unlockHelper;

    public abstract void loadMore(int page);

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.recycler_view);
        progress = view.findViewById(R.id.progress);
        loadingMore = view.findViewById(R.id.loading_more);
        emptyView.view = view.findViewById(R.id.empty_view);
        // Any view the layout lacks stays null. The recycler gets its layout manager and pager
        // only when it is present, and setVisible skips null views.
        if (recyclerView != null) {
            recyclerView.setLayoutManager(new SafeLinearLayoutManager(getContext()));
            recyclerView.addOnScrollListener(scrollListener);
        }
    }

    /** Skeleton while loading; then the empty view for 0 items, the error for -1. */
    public void showPlaceholder(boolean loading, int count) {
        setVisible(progress, loading);
        if (!loading) {
            scrollListener.waiting = false;
        }
        // For example, showPlaceholder(false, -1) hides the progress, shows the empty view and,
        // when a context exists, toasts the load failure. showPlaceholder(false, 3) just hides
        // both views.
        emptyView.show(!loading && count <= 0);
        if (!loading && count < 0 && getContext() != null) {
            Toast.makeText(getContext(), R.string.loading_failed, Toast.LENGTH_SHORT).show();
        }
    }

    /** The progress row below the list while a further page loads. */
    public void setLoading(boolean loading) {
        setVisible(loadingMore, loading);
        if (!loading) {
            scrollListener.waiting = false;
        }
    }

    public void updateEmptyView() {
        // Only a RecyclerView.Adapter can report a count. Any other adapter type counts as 0, so
        // the empty view shows unless the progress is visible.
        int count = adapter instanceof RecyclerView.Adapter ? ((RecyclerView.Adapter) adapter).getItemCount() : 0;
        emptyView.show(count < 1 && (progress == null || progress.getVisibility() != View.VISIBLE));
    }

    static void setVisible(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /** The empty-state view and its action button. */
    public static class EmptyState {
        public NothingHereView view;

        public void setAction(int textRes, int iconRes, View.OnClickListener action) {
            if (view != null) {
                view.setup(textRes, iconRes, action);
            }
        }

        public void show(boolean visible) {
            setVisible(view, visible);
        }
    }

    /** Asks for the next page once the list is scrolled to its end; reset(page) restarts it. */
    public class ScrollListener extends RecyclerView.OnScrollListener {
        /**
         * Starts at 1, so the first end-of-list scroll asks for page 2.
         */
        public int page = 1;
        public boolean waiting;

        public void reset(int page) {
            this.page = page;
            waiting = false;
        }

        @Override
        public void onScrolled(RecyclerView view, int dx, int dy) {
            // Only a downward scroll that cannot go further down triggers a load. waiting stays
            // true until a load result or reset clears it, so repeated flings at the bottom
            // request the page only once.
            if (dy > 0 && !waiting && !view.canScrollVertically(1)) {
                waiting = true;
                loadMore(++page);
            }
        }
    }

    public interface UnlockCallback {
        void onUnlocked(DownloadItem item);
    }

    /** Asks the password of a locked file; the callback gets the file once it is given. */
    public static class UnlockHelper {

        public void unlock(Activity activity, final DownloadItem item, final UnlockCallback callback) {
            // Without an activity or an item nothing happens, and the callback is not called.
            if (activity == null || item == null) {
                return;
            }
            if (!item.locked) {
                callback.onUnlocked(item);
                return;
            }
            final EditText input = new EditText(activity);
            input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            new AlertDialog.Builder(activity)
                    .setTitle(R.string.file_password)
                    .setView(input)
                    .setNegativeButton(android.R.string.cancel, null)
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                        String password = input.getText().toString();
                        // An empty password leaves the file locked and skips the callback. The
                        // dialog still closes, as it does on cancel.
                        if (!password.isEmpty()) {
                            item.setPassword(password);
                            // Clearing the lock flag makes later unlock calls for this item go
                            // straight to the callback.
                            item.locked = false;
                            callback.onUnlocked(item);
                        }
                    })
                    .show();
        }
    }
}
