/*
 * Scroll container that starts loading the next page of a list when the user scrolls near the
 * bottom. On each scroll change it measures how far the last child's content bottom lies below the
 * viewport. Within 30 pixels, it drives paging on the registered listener, which it casts to
 * UploadFragment. It reads that fragment's loading flag, batch result counts and pagination, then
 * calls loadBatchList.
 */
package cz.gallator.app.utils.views.infiniteloading;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.widget.NestedScrollView;

import paging.PageResult;

import upload.UploadFragment;

/**
 * Prida moznost nacitani dat souncasne za nacitani na spodek stranky (obdoba recycleru)
 */
public class EndlessScrollView extends NestedScrollView {

    /**
     * Listener, ktery se informuje o dosazeni spodku scroll view
     */
    public interface OnBottomReachedListener {
    }

    public OnBottomReachedListener bottomReachedListener;

    public EndlessScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onScrollChanged(int x,int y,int x1,int y1){
        // The last child is assumed to hold the scrolling content; its bottom minus the viewport's
        // bottom edge and its bottom padding gives the remaining scroll distance.
        View lastChild = getChildAt(getChildCount() - 1);
        int bottomDetector = lastChild.getBottom() - (getHeight() + getScrollY()) -
                lastChild.getPaddingBottom();
        // With no listener set, reaching the bottom loads nothing.
        if (bottomDetector <= 30 && bottomReachedListener != null) {
            UploadFragment fragment = ((UploadFragment) bottomReachedListener);
            if (!fragment.loading) {
                if (fragment.batchList != null && fragment.batchList.result != null) {
                    // dalsi stranka se nacte jen pokud jeste nejsou nactena vsechna data
                    if (((PageResult)fragment.batchList.result).loadedCount + fragment.pagination.limit
                            < ((PageResult)fragment.batchList.result).totalCount) {
                        // A page is requested only while loadedCount plus limit stays below
                        // totalCount; loaded 20, limit 20 and total 50 give 40 < 50, so the offset
                        // becomes 40.
                        fragment.pagination.offset = ((PageResult)fragment.batchList.result).loadedCount + fragment.pagination.limit;
                        // Setting the flag before the request keeps further scroll events during
                        // the load from starting another one.
                        fragment.loading = true;
                        fragment.loadBatchList(false);
                    }
                }
            }
        }

        super.onScrollChanged(x,y,x1,y1);
    }

    public void setOnBottomReachedListener(OnBottomReachedListener listener) {
        this.bottomReachedListener = listener;
    }

}
