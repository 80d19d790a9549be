/*
 * Shows a scan result from the ScanFlowerBean passed in. The name is always shown, while the
 * image, description and an encyclopedia button appear only when baike_info is present. Tapping
 * that button asks for confirmation in a two-button dialog, then opens the stored link with
 * ACTION_VIEW. A missing bean shows a toast and closes the screen.
 */
package com.ixletra.clever.ui.activity.edit;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.model.common.base.activity.BaseActivity;
import com.model.common.utils.image.GlideUtils;
import com.model.common.utils.weight.dialog.NormalDialog;
import com.ixletra.clever.databinding.ActivityScanResultBinding;
import com.ixletra.clever.network.entity.ScanFlowerBean;

public class ScanResultActivity extends BaseActivity<ActivityScanResultBinding> {

    private ScanFlowerBean flowerBean;
    /**
     * Set only when baike_info is present, and in the other case the button that reads it is
     * hidden.
     */
    private String bkUrl = "";

    @Override
    protected void getBundleExtras(Bundle extras) {
        flowerBean = (ScanFlowerBean) extras.getSerializable("flowerBean");
    }

    @Override
    protected void initViewsAndEvents() {
        if (flowerBean == null) {
            showToast("图片不符合要求,请重新拍摄~");
            // The delay keeps the screen open for 1500 ms so the toast can be read before the
            // activity finishes.
            new Handler().postDelayed(this::finish, 1500);
        } else {
            binding.backName.setText(flowerBean.name);
            if (flowerBean.baike_info != null) {
                GlideUtils.showImg(binding.backImage, flowerBean.baike_info.image_url);
                binding.backDesc.setText(flowerBean.baike_info.description);
                bkUrl = flowerBean.baike_info.baike_url;
                binding.backSee.setVisibility(View.VISIBLE);
            } else {
                binding.backSee.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void addListener() {
        binding.backSee.setOnClickListener(view -> new NormalDialog.Builder().setDialogType(NormalDialog.TYPE_TWO_BUTTONS)
                .setTitle("提示")
                .setTip("即将跳转百度百科")
                .setPositiveListener((dialog, dialogView) -> {
                    //百度百科
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // The link comes straight from the scan result, and ACTION_VIEW leaves it to
                    // the system to pick the app that opens it.
                    intent.setData(Uri.parse(bkUrl));
                    startActivity(intent);
                })
                .build(mContext).show());
    }
}
