/*
 * Shows page images in a grid or list that can be reordered by dragging. Each row shows the image
 * and its 1-based page number. onItemMove reorders the list it was given and is called by
 * SimpleItemTouchHelperCallback during a drag.
 */
package com.ixletra.clever.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.model.common.utils.image.GlideUtils;
import com.ixletra.clever.R;

import java.util.Collections;
import java.util.List;

/**
 * 列表适配器
 */
public class DragAdapter extends RecyclerView.Adapter<DragAdapter.ViewHolder> {
    private List<String> mList;
    private Context mContext;

    public DragAdapter(Context context, List<String> list) {
        mContext = context;
        // Stores the caller's list itself, so reordering here also changes the caller's page
        // order.
        mList = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_change_pager, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        GlideUtils.showImg(holder.mItemImage, mList.get(position));
        // The page number is set only at bind time. After a move the numbers stay old until the
        // rows are bound again, which the drag callback's clearView triggers.
        holder.mTvPager.setText(String.valueOf(position + 1));
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public void onItemMove(int fromPosition, int toPosition) {
        // 交换列表中的项并通知移动
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(mList, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(mList, i, i - 1);
            }
        }
        notifyItemMoved(fromPosition, toPosition);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mItemImage;
        TextView mTvPager;

        public ViewHolder(View itemView) {
            super(itemView);
            mItemImage = itemView.findViewById(R.id.item_image);
            mTvPager = itemView.findViewById(R.id.tv_pager);
        }
    }
}
