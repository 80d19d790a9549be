/*
 * Tool catalogue: an outer vertical list of groups read from the bundled tool.json, where each row
 * shows a title and a nested 4-column staggered grid of tools. Tapping a tool follows the same
 * flow as the home screen: build a BigBinder, send ids 5 and 6 to the PDF chooser after a storage
 * check, and send the rest through a camera check to showActivity. showActivity lets users with
 * enough coins through and offers a try-or-buy dialog to everyone else.
 */
package com.ixletra.clever.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.model.common.base.fragment.BaseFragment;
import com.model.common.utils.GsonUtils;
import com.model.common.utils.ResourceUtils;
import com.model.common.utils.common.CheckPermissions;
import com.model.common.utils.image.GlideUtils;
import com.model.common.utils.weight.dialog.NormalDialog;
import com.model.vip.activity.VipActivity;
import com.ixletra.clever.R;
import com.ixletra.clever.basic.MyApplication;
import com.ixletra.clever.databinding.FragmentToolBinding;
import com.ixletra.clever.network.entity.ToolBean;
import com.ixletra.clever.ui.activity.TakePicActivity;
import com.ixletra.clever.ui.activity.pdf.ChoosePDFActivity;
import com.ixletra.clever.utils.BigBinder;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * 类功能：工具
 */
public class ToolFragment extends BaseFragment<FragmentToolBinding> {
    /**
     * Backing list of groups that the outer adapter also holds; it is refilled in place by
     * queryToolJson.
     */
    private final List<ToolBean> toolBeans = new ArrayList<>();
    private BaseQuickAdapter<ToolBean, BaseViewHolder> toolAdapter;

    @Override
    protected void initViewsAndEvents() {
        initAdapter();
    }

    private void initAdapter() {
        binding.recyclerTool.setLayoutManager(new LinearLayoutManager(mContext));
        toolAdapter = new BaseQuickAdapter<ToolBean, BaseViewHolder>(R.layout.item_tool, toolBeans) {
            @Override
            protected void convert(@NonNull BaseViewHolder holder, ToolBean item) {
                holder.setText(R.id.tvTitle, item.title);
                // Runs on every bind, so each row gets a new layout manager and a new inner
                // adapter with its own click listener rather than reusing them.
                RecyclerView recyclerTool = holder.getView(R.id.recyclerTool);
                recyclerTool.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
                initDetailTool(recyclerTool, item.tools);
            }
        };
        binding.recyclerTool.setAdapter(toolAdapter);
        queryToolJson();
    }

    /**
     * The inner adapter shows the group's own tools list, and clicks read from that same list.
     */
    private void initDetailTool(RecyclerView recyclerTool, List<ToolBean.ToolsDTO> tools) {
        BaseQuickAdapter<ToolBean.ToolsDTO, BaseViewHolder> adapter = new BaseQuickAdapter<ToolBean.ToolsDTO, BaseViewHolder>(R.layout.item_main_tool, tools) {
            @Override
            protected void convert(@NonNull BaseViewHolder holder, ToolBean.ToolsDTO item) {
                holder.setText(R.id.itemName, item.name);
                GlideUtils.showDrawableNameImg(holder.getView(R.id.itemImage), item.drawableName);
                holder.setVisible(R.id.itemLocked, item.isLocked);

            }
        };

        recyclerTool.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            // position is an index within this group's tools, not across all groups.
            ToolBean.ToolsDTO item = tools.get(position);
            Bundle bundle = new Bundle();
            BigBinder bigBinder = new BigBinder();
            bigBinder.setCoins(item.coins);
            bigBinder.setBid(item.id);
            bigBinder.setPrefix(item.name);
            bundle.putParcelable("bigBinder", bigBinder);

            // The check runs only after the whole bundle has been built; if permission is missing,
            // nothing opens.
            if (bigBinder.getBid() == 5 || bigBinder.getBid() == 6) {  //5、6 需要存储权限
                if (CheckPermissions.checkStorage(mContext, view)) {
                    go(ChoosePDFActivity.class, bundle);
                }
            } else {
                if (CheckPermissions.checkCamera(mContext, view)) {
                    showActivity(bigBinder);
                }
            }
        });
    }

    private void showActivity(BigBinder bigBinder) {
        Bundle bundle = new Bundle();
        // Short-circuit order: logged-out users never reach getUser_2 and always get the dialog.
        if (MyApplication.isLogin() && MyApplication.getUser_2().user.pocketCounts >= bigBinder.getCoins()) {
            bundle.putParcelable("bigBinder", bigBinder);
            go(TakePicActivity.class, bundle);
        } else {
            // "Try anyway" opens the camera page with the binder; "buy coins" opens VipActivity
            // with the tool name under PAY_FROM.
            new NormalDialog.Builder().setDialogType(NormalDialog.TYPE_TWO_BUTTONS).setTitle("提示").setTip(bigBinder.getPrefix() + "需要消耗口袋币" + bigBinder.getCoins()).setNegativeName("继续试用")
                    .setNegativeColor(mContext.getResources().getColor(com.model.common.R.color.color_333333))
                    .setNegativeListener((dialog, view) -> {
                        bundle.putParcelable("bigBinder", bigBinder);
                        go(TakePicActivity.class, bundle);
                    }).setPositiveName("购买口袋币").setPositiveListener((dialog, view) -> {
                        bundle.putString(VipActivity.PAY_FROM, bigBinder.getPrefix());
                        go(VipActivity.class, bundle);
                    }).build(mContext).show();
        }
    }

    /**
     * Reads tool.json from assets as UTF-8 and parses it into groups; any exception is only
     * logged, and the list stays as it was.
     */
    private void queryToolJson() {
        try {
            String jsonResult = ResourceUtils.readAssets2String("tool.json", String.valueOf(StandardCharsets.UTF_8));
            if (!TextUtils.isEmpty(jsonResult)) {
                List<ToolBean> data = GsonUtils.fromJson(jsonResult, GsonUtils.getListType(ToolBean.class));
                // An empty array keeps the current groups.
                if (!data.isEmpty()) {
                    toolBeans.clear();
                    toolBeans.addAll(data);
                }
                // Needed because the list is filled after the adapter was attached.
                toolAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            Log.v(TAG, "出现错误：" + e);
        }
    }
}
