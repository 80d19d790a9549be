/*
 * A RecyclerView whose fling gestures are ignored unless setFlingAble(true) has been called.
 */
package com.ixletra.clever.utils.weight.fling;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class FlingRecycleView extends RecyclerView {

    /**
     * Starts as false, so flinging is off by default.
     */
    private boolean mIsFlingAble = false;

    public FlingRecycleView(Context context) {
        super(context);
    }

    public FlingRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlingRecycleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setFlingAble(boolean flingAble) {
        mIsFlingAble = flingAble;
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        if (mIsFlingAble) {
            return super.fling(velocityX, velocityY);
        }
        // Returning false reports the fling as not handled, so no momentum scroll starts.
        return false;
    }
}
