/*
 * Home screen: a 3-column grid of tools loaded from the bundled home.json, two shortcut entries
 * (file scan and text extraction) and a link to all tools. Each launch packs the tool's name, id
 * and coin cost into a BigBinder. Ids 5 and 6 go to the PDF chooser after a storage permission
 * check; the others need camera permission and then pass through showActivity. showActivity opens
 * the camera page directly when a logged-in user's pocket coins cover the cost; otherwise a
 * two-button dialog offers to try anyway or to buy coins.
 */
package com.ixletra.clever.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.model.common.base.fragment.BaseFragment;
import com.model.common.utils.GsonUtils;
import com.model.common.utils.ResourceUtils;
import com.model.common.utils.common.CheckPermissions;
import com.model.common.utils.image.GlideUtils;
import com.model.common.utils.weight.dialog.NormalDialog;
import com.model.login.network.entity.LoginEvent;
import com.model.vip.activity.VipActivity;
import com.ixletra.clever.R;
import com.ixletra.clever.basic.MyApplication;
import com.ixletra.clever.databinding.FragmentHomeBinding;
import com.ixletra.clever.network.entity.HomeBean;
import com.ixletra.clever.ui.activity.TakePicActivity;
import com.ixletra.clever.ui.activity.pdf.ChoosePDFActivity;
import com.ixletra.clever.utils.BigBinder;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 类功能：首页
 */
public class HomeFragment extends BaseFragment<FragmentHomeBinding>
{
    /**
     * Backing list that the grid adapter also holds; it is refilled in place so the adapter sees
     * new items after a notify.
     */
    private final List<HomeBean> toolBeans = new ArrayList<>();
    private BaseQuickAdapter<HomeBean, BaseViewHolder> toolAdapter;

    @Override
    protected void initViewsAndEvents()
    {
        initAdapter();
    }

    private void initAdapter()
    {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3);
        binding.recyclerTool.setLayoutManager(gridLayoutManager);
        toolAdapter = new BaseQuickAdapter<HomeBean, BaseViewHolder>(R.layout.item_main_tool, toolBeans)
        {
            @Override
            protected void convert(@NonNull BaseViewHolder holder, HomeBean item)
            {
                holder.setText(R.id.itemName, item.name);
                GlideUtils.showDrawableNameImg(holder.getView(R.id.itemImage), item.drawableName);
                // Only the lock icon depends on isLocked; the click handler below does not read
                // it.
                holder.setVisible(R.id.itemLocked, item.isLocked);
            }
        };
        binding.recyclerTool.setAdapter(toolAdapter);
        toolAdapter.setOnItemClickListener((adapter, view, position) ->
        {
            Bundle bundle = new Bundle();
            // position indexes toolBeans, the same list the adapter displays.
            HomeBean toolBean = toolBeans.get(position);
            BigBinder bigBinder = new BigBinder();
            bigBinder.setPrefix(toolBean.name);
            bigBinder.setBid(toolBean.id);
            bigBinder.setCoins(toolBean.coins);
            // This bundle is used only on the PDF path; showActivity builds its own bundle.
            bundle.putParcelable("bigBinder", bigBinder);

            if(bigBinder.getBid() == 5 || bigBinder.getBid() == 6)
            {  //5、6 需要存储权限
                // If the check returns false, this handler does nothing more.
                if(CheckPermissions.checkStorage(mContext, view))
                {
                    go(ChoosePDFActivity.class, bundle);
                }
            }
            else
            {
                if(CheckPermissions.checkCamera(mContext, view))
                {
                    showActivity(bigBinder);
                }
            }
        });

        // JSON is loaded only after toolAdapter exists, because queryToolJson notifies that
        // adapter.
        queryToolJson();
    }

    @Override
    protected void addListener()
    {
        // The fragment itself is the click listener; onWidgetClick tells the three views apart by
        // their ids.
        binding.layoutScanFile.setOnClickListener(this);
        binding.layoutGetWord.setOnClickListener(this);
        binding.tvAllTool.setOnClickListener(this);
    }

    @Override
    protected void onWidgetClick(View view)
    {
        BigBinder bigBinder;
        int viewId = view.getId();
        if(viewId == R.id.tvAllTool)
        {
            // Only posts an event for other subscribers; nothing is opened from here.
            EventBus.getDefault().post(new LoginEvent(857));
        }
        else if(viewId == R.id.layout_get_word)
        {
            if(CheckPermissions.checkCamera(mContext, view))
            {
                // Fixed binder: text extraction uses id 2 and costs 150 coins.
                bigBinder = new BigBinder();
                bigBinder.setPrefix("提取文字");
                bigBinder.setBid(2);
                bigBinder.setCoins(150);
                showActivity(bigBinder);
            }
        }
        else if(viewId == R.id.layout_scan_file)
        {
            if(CheckPermissions.checkCamera(mContext, view))
            {
                // Fixed binder: file scan uses id 1 and costs 100 coins.
                bigBinder = new BigBinder();
                bigBinder.setPrefix("文件扫描");
                bigBinder.setBid(1);
                bigBinder.setCoins(100);
                showActivity(bigBinder);
            }
        }
    }

    /**
     * Opens the camera page right away or asks first, depending on coins; for example, a user with
     * 120 coins gets the dialog for text extraction (150) but goes straight through for file scan
     * (100).
     */
    private void showActivity(BigBinder bigBinder)
    {
        Bundle bundle = new Bundle();
        // isLogin is checked first, so getUser_2 is read only while logged in; a logged-out user
        // always sees the dialog.
        if(MyApplication.isLogin() && MyApplication.getUser_2().user.pocketCounts >= bigBinder.getCoins())
        {
            bundle.putParcelable("bigBinder", bigBinder);
            go(TakePicActivity.class, bundle);
        }
        else
        {
            // Both buttons share one bundle: "try anyway" still opens TakePicActivity with the
            // binder, and "buy coins" opens VipActivity with only the tool name under PAY_FROM.
            new NormalDialog.Builder().setDialogType(NormalDialog.TYPE_TWO_BUTTONS).setTitle("提示").setTip(bigBinder.getPrefix() + "需要消耗口袋币" + bigBinder.getCoins()).setNegativeName("继续试用")
                    .setNegativeColor(mContext.getResources().getColor(com.model.common.R.color.color_333333))
                    .setNegativeListener((dialog, view) ->
                    {
                        bundle.putParcelable("bigBinder", bigBinder);
                        go(TakePicActivity.class, bundle);
                    }).setPositiveName("购买口袋币").setPositiveListener((dialog, view) ->
                    {
                        bundle.putString(VipActivity.PAY_FROM, bigBinder.getPrefix());
                        go(VipActivity.class, bundle);
                    }).build(mContext).show();
        }
    }

    /**
     * Reads home.json from assets as UTF-8 and parses it into HomeBean items; any exception is
     * only logged, and the list stays as it was.
     */
    private void queryToolJson()
    {
        try
        {
           String jsonResult = ResourceUtils.readAssets2String("home.json", String.valueOf(StandardCharsets.UTF_8));
            if(!TextUtils.isEmpty(jsonResult))
            {
                List<HomeBean> data = GsonUtils.fromJson(jsonResult, GsonUtils.getListType(HomeBean.class));
                // An empty array keeps the old items, but the adapter is still notified.
                if(!data.isEmpty())
                {
                    toolBeans.clear();
                    toolBeans.addAll(data);
                }
                toolAdapter.notifyDataSetChanged();
            }
        }
        catch(Exception e)
        {
            Log.v(TAG, "出现错误：" + e);
        }
    }
}
