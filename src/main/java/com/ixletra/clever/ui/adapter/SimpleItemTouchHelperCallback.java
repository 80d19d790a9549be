/*
 * Connects ItemTouchHelper to DragAdapter: items can be dragged in all four directions, and
 * swiping is off. Each drag step is passed to DragAdapter.onItemMove. When the drag ends, the
 * whole list is refreshed so page numbers match the new order.
 */
package com.ixletra.clever.ui.adapter;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 拖拽状态
 */
public class SimpleItemTouchHelperCallback extends ItemTouchHelper.Callback {

    private final DragAdapter adapter;

    public SimpleItemTouchHelperCallback(DragAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // Keeps the superclass behaviour, where ItemTouchHelper starts a drag on a long press.
        return super.isLongPressDragEnabled();
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // 设置拖动方向：上下左右
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        // A swipe flag of 0 together with isItemViewSwipeEnabled returning false means rows can
        // never be swiped away.
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // 调用适配器的onItemMove方法交换位置
        adapter.onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        // Returning true tells ItemTouchHelper the move was applied, so it keeps tracking the
        // dragged row at its new position.
        return true;
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // 在拖动结束时调用，确保数据更新后通知适配器
        adapter.notifyDataSetChanged();
        // The full refresh rebinds every row, which renumbers the page labels after the drag.
        super.clearView(recyclerView, viewHolder);
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

    }
}
