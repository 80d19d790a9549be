/*
 * attach wires three parts onto one RecyclerView: a snap helper that picks the child nearest the
 * middle, a decoration that pads the end items, and an idle listener that reports the resting item
 * through select. distanceToCentre is the one measure shared by snapping, the final snap distance
 * and smoothScrollToPosition. pendingPosition carries attach's start item to the first layout that
 * has items; selectedPosition keeps select from reporting the same item twice. attach must come
 * before that layout, since onLayoutCompleted uses the stored recyclerView.
 */
package com.ixletra.clever.utils.weight.fling;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Horizontal gallery: the item at rest in the centre is the selected one. Scrolls end centred on
 * an item, smoothScrollToPosition centres its target, and the first and last items get room to
 * reach the centre.
 */
public class GalleryLayoutManager extends LinearLayoutManager {

    /**
     * Snaps on the item's own centre: the edge room of the first and last items is left out.
     */
    private final LinearSnapHelper snapHelper = new LinearSnapHelper() {
        @Override
        public View findSnapView(RecyclerView.LayoutManager layoutManager) {
            // Loops over this manager's own attached children, not the layoutManager argument; on
            // a tie the earlier child stays.
            View closest = null;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (closest == null || Math.abs(distanceToCentre(child)) < Math.abs(distanceToCentre(closest))) {
                    closest = child;
                }
            }
            return closest;
        }

        @Override
        public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
            // Horizontal distance only; the vertical part is always zero.
            return new int[]{distanceToCentre(targetView), 0};
        }
    };
    private RecyclerView recyclerView;
    private OnItemSelectedListener onItemSelectedListener;
    /**
     * NO_POSITION here means no start position is waiting.
     */
    private int pendingPosition = RecyclerView.NO_POSITION;
    private int selectedPosition = RecyclerView.NO_POSITION;

    public interface OnItemSelectedListener {
        void onItemSelected(RecyclerView recyclerView, View item, int position);
    }

    /**
     * Passes the orientation through, with reverseLayout false.
     */
    public GalleryLayoutManager(int orientation) {
        // LinearLayoutManager does not use the context.
        super(null, orientation, false);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    /**
     * Becomes the recycler view's layout manager; once the items are laid out, selectedPosition is
     * centred and reported.
     */
    public void attach(RecyclerView recyclerView, int selectedPosition) {
        this.recyclerView = recyclerView;
        pendingPosition = selectedPosition;
        recyclerView.setLayoutManager(this);
        snapHelper.attachToRecyclerView(recyclerView);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Only the first and last items get offsets; all others keep zero.
                int position = parent.getChildAdapterPosition(view);
                if (position == 0 || position == state.getItemCount() - 1) {
                    // Measured here because offsets are asked for before the item's own measure; a
                    // fixed width is kept exact, while wrap or match width is measured unbounded.
                    view.measure(ViewGroup.getChildMeasureSpec(View.MeasureSpec.UNSPECIFIED, 0, view.getLayoutParams().width), View.MeasureSpec.UNSPECIFIED);
                    // With a 1080 px parent and a 200 px item the edge is 440 px, so that item can
                    // sit centred; an item wider than the parent gets 0.
                    int edge = Math.max(0, (parent.getWidth() - view.getMeasuredWidth()) / 2);
                    outRect.left = position == 0 ? edge : 0;
                    // A single item is both first and last and gets the edge on both sides.
                    outRect.right = position == state.getItemCount() - 1 ? edge : 0;
                }
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    View view = snapHelper.findSnapView(GalleryLayoutManager.this);
                    if (view != null) {
                        select(getPosition(view));
                    }
                }
            }
        });
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        if (pendingPosition != RecyclerView.NO_POSITION && state.getItemCount() > 0) {
            // Clamps to the last item; a pending 10 with 4 items becomes 3.
            int position = Math.min(pendingPosition, state.getItemCount() - 1);
            // Cleared before posting so later layouts do not scroll back to it.
            pendingPosition = RecyclerView.NO_POSITION;
            // Posted so the scroll starts after this layout pass rather than inside it.
            recyclerView.post(() -> {
                recyclerView.smoothScrollToPosition(position);
                // Reports at the start of the scroll; when it later rests on the same item, select
                // skips the repeat.
                select(position);
            });
        }
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            public int calculateDxToMakeVisible(View view, int snapPreference) {
                // The scroller moves content by the negative of this value; a view centred at 800
                // px in a 1000 px parent is 300 px off, so -300 here scrolls the content 300 px
                // left and centres it.
                return -distanceToCentre(view);
            }
        };
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }

    /**
     * How far the content must scroll to bring the view's centre to the middle.
     */
    private int distanceToCentre(View view) {
        // Positive when the view lies right of the middle; both halves round down as integers.
        return (view.getLeft() + view.getRight()) / 2 - getWidth() / 2;
    }

    private void select(int position) {
        if (position != selectedPosition) {
            selectedPosition = position;
            if (onItemSelectedListener != null) {
                // The view may be null if the position is not laid out at that moment.
                onItemSelectedListener.onItemSelected(recyclerView, findViewByPosition(position), position);
            }
        }
    }
}
