package com.ixletra.clever.utils.weight;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Turns a RecyclerView whose items fill it into a pager: one page per swipe, and the listener hears
 * the page that comes to rest.
 */
public class PagingScrollHelper {

    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private RecyclerView mRecyclerView;
    private onPageChangeListener mOnPageChangeListener;
    private int currentPage = 0;

    public interface onPageChangeListener {
        void onPageChange(int index);
    }

    public void setUpRecycleView(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE && recyclerView.getLayoutManager() != null) {
                    // The snap view is the page nearest the centre, where the snap comes to rest.
                    View view = snapHelper.findSnapView(recyclerView.getLayoutManager());
                    int page = view == null ? RecyclerView.NO_POSITION : recyclerView.getChildAdapterPosition(view);
                    if (page != RecyclerView.NO_POSITION && page != currentPage) {
                        setCurrentPage(page);
                    }
                }
            }
        });
    }

    public void setOnPageChangeListener(onPageChangeListener listener) {
        mOnPageChangeListener = listener;
    }

    /**
     * Call after the recycler view has its layout manager; the snapping starts here.
     */
    public void updateLayoutManger() {
        snapHelper.attachToRecyclerView(mRecyclerView);
    }

    /**
     * Jumps to the page without animation and reports it to the listener.
     */
    public void scrollToPosition(int position) {
        mRecyclerView.scrollToPosition(position);
        setCurrentPage(position);
    }

    public int getPageCount() {
        return mRecyclerView == null || mRecyclerView.getAdapter() == null ? 0 : mRecyclerView.getAdapter().getItemCount();
    }

    private void setCurrentPage(int page) {
        currentPage = page;
        if (mOnPageChangeListener != null) {
            mOnPageChangeListener.onPageChange(page);
        }
    }
}
