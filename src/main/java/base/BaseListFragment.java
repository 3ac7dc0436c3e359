/*
 * Extends the paged list core with the app bar and filter toolbar found in the layout. It also
 * adds empty hooks for search, tabs, filters and scrolling, which screens override.
 * setLoadingState and resetList refresh the adapter on top of the core's placeholder and paging
 * state. FileActions starts a file download and reports its progress and its end to a row
 * listener.
 */
package base;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import cz.gallator.app.v3.homepage.HomepageAppBarLayout;
import cz.gallator.app.v3.view.SearchQueryView;
import cz.gallator.store.gp.R;

import download.DownloadListener;

import cz.gallator.app.v3.downloads.v2.DownloadTask;

import events.ScrollEvents;

import model.ApiError;
import model.DownloadItem;

import toolbar.FilterToolbar;

/**
 * A searchable, filterable file list: adds the app bar (search, tabs) and the filter toolbar of
 * its layout (app_bar, filter_toolbar) to the list core, and the hooks its screens override.
 */
public abstract class BaseListFragment<A> extends BaseFileListFragment<A> implements SearchQueryView.QueryListener {
    /**
     * Null when the layout has no such view.
     */
    public FilterToolbar filterToolbar;
    public HomepageAppBarLayout appBar;
    public final Loader loader = new Loader();
    public final FileActions fileActions = new FileActions();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // super runs first so that the list views exist before the filter toolbar is set up.
        super.onViewCreated(view, savedInstanceState);
        appBar = view.findViewById(R.id.app_bar);
        filterToolbar = view.findViewById(R.id.filter_toolbar);
        // Filters are set up only when the layout has a filter toolbar.
        if (filterToolbar != null) {
            setupToolbarFilters(filterToolbar);
        }
    }

    @Override
    public void loadMore(int page) {
    }

    public void setLoadingState(boolean loading, int count) {
        showPlaceholder(loading, count);
        // A finished load shows the rows the screen's items now hold.
        if (!loading && adapter instanceof RecyclerView.Adapter) {
            ((RecyclerView.Adapter) adapter).notifyDataSetChanged();
        }
    }

    public void setBusy(boolean busy) {
        setLoading(busy);
    }

    /** Empties the shown list and restarts paging. */
    public void resetList() {
        if (adapter instanceof RecyclerView.Adapter) {
            ((RecyclerView.Adapter) adapter).notifyDataSetChanged();
        }
        // Paging goes back to page 1, so the next scroll to the end asks for page 2 again.
        scrollListener.reset(1);
    }

    @Override
    public void searchFor(String query) {
    }

    // My files, the one list with tabs, overrides these two.
    public void setTabsVisible(boolean visible) {
    }

    public void setupToolbarFilters(FilterToolbar filterToolbar) {
    }

    public void updateClearFiltersAction(boolean active) {
    }

    public void scrollListToTop(ScrollEvents.Scrolled scrolled) {
    }

    /** Request loader; nothing reads request generations, so cancel has nothing to mark. */
    public static class Loader {
        public void cancel(int id) {
        }
    }

    /** The item menu's confirm action: downloads the file, with its progress on the row. */
    public static class FileActions {

        public void execute(FragmentActivity activity, DownloadItem file, final RowActionListener row) {
            // Without an activity or a file, the row gets no status and no end call.
            if (activity == null || file == null) {
                return;
            }
            // The row shows pending before the download is even started.
            row.onStatus(activity.getString(R.string.pending));
            file.download(activity, DownloadTask.DownloadType.Free, new DownloadListener() {
                public void onDownloadCancelled(DownloadTask task) {
                    // Cancelled, pending and stopped all end the row with a null error.
                    row.onDone(null);
                }

                public void onDownloadFailed(DownloadTask task, int code, String message) {
                    // The failure code and message are passed in an ApiError tagged
                    // download_failed.
                    row.onDone(new ApiError(code, "download_failed", message));
                }

                public void onDownloadPaused(DownloadTask task) {
                    row.onStatus(activity.getString(R.string.pause));
                }

                public void onDownloadPending(DownloadTask task) {
                    row.onDone(null);
                }

                public void onDownloadProgress(DownloadTask task, float progress, long downloaded, long total) {
                    // Progress is a fraction. For example, 0.456 becomes Math.round(45.6) = 46 and
                    // is shown as "46 %".
                    row.onStatus(Math.round(progress * 100) + " %");
                }

                public void onDownloadQueued(DownloadTask task) {
                    row.onStatus(activity.getString(R.string.pending));
                }

                public void onDownloadRunning(DownloadTask task) {
                    row.onStatus(activity.getString(R.string.downloading));
                }

                public void onDownloadStopped(DownloadTask task) {
                    row.onDone(null);
                }
            });
        }
    }
}
