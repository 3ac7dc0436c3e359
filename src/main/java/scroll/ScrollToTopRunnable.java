/*
 * Runnable type constructed with a RecyclerView and a target adapter position.
 */
package scroll;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Scrolls the list to position once pending layout has run; only MyFilesFragment.scrollListToTop
 * builds one, and nothing calls that.
 */
public class ScrollToTopRunnable implements Runnable {

    public ScrollToTopRunnable(RecyclerView list, int position) {
    }

    @Override
    public void run() {
        throw new UnsupportedOperationException();
    }
}
