/*
 * Shows the page images passed in under "picStrings" in a two-column grid whose items can be
 * dragged to reorder them. On confirm it returns the list under the same key with RESULT_OK. The
 * adapter is given the same ArrayList instance that goes into the result, so any reordering the
 * adapter applies to that list is what the caller receives.
 */
package com.ixletra.clever.ui.activity.edit;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;

import com.model.common.base.activity.BaseActivity;
import com.ixletra.clever.databinding.ActivityChangePagerBinding;
import com.ixletra.clever.ui.adapter.DragAdapter;
import com.ixletra.clever.ui.adapter.SimpleItemTouchHelperCallback;

import java.util.ArrayList;

public class ChangePagerActivity extends BaseActivity<ActivityChangePagerBinding> {

    private ArrayList<String> picStrings;

    @Override
    protected void getBundleExtras(Bundle extras) {
        picStrings = extras.getStringArrayList("picStrings");
    }

    @Override
    protected void initViewsAndEvents() {

        // Shows the page count. It relies on picStrings having been set from the extras, since a
        // null list would make size() throw.
        binding.tvPageSize.setText("共" + picStrings.size() + "页");

        initAdapter();

    }

    @Override
    protected void addListener() {
        binding.btnSure.setOnClickListener(view -> {
            Intent intent = new Intent();
            intent.putStringArrayListExtra("picStrings", picStrings);
            setResult(RESULT_OK, intent);
            finish();
        });
    }


    //拖动交换图片
    private void initAdapter() {

        /**新建DragAdapter适配器**/
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        binding.recyclerView.setLayoutManager(layoutManager);
        DragAdapter myAdapter = new DragAdapter(this, picStrings);
        binding.recyclerView.setAdapter(myAdapter);

        // The touch helper sends drag gestures through this callback to the adapter. Without
        // attaching it, the grid still displays but cannot be reordered.
        ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallback(myAdapter);
        ItemTouchHelper mItemTouchHelper = new ItemTouchHelper(callback);
        mItemTouchHelper.attachToRecyclerView(binding.recyclerView);

    }

}
