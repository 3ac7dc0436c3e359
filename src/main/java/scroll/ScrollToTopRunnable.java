package scroll;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Scrolls the list to position once pending layout has run, if the list is still attached.
 */
public class ScrollToTopRunnable implements Runnable {
    public final RecyclerView list;
    public final int position;

    public ScrollToTopRunnable(RecyclerView list, int position) {
        this.list = list;
        this.position = position;
    }

    @Override
    public void run() {
        if (list != null && list.isAttachedToWindow()) {
            list.scrollToPosition(position);
        }
    }
}
