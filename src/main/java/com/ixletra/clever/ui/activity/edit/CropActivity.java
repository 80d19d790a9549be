/*
 * Loads the image file named by the incoming BigBinder into the crop view and lets the user rotate
 * it or select the whole image. On confirm, the cropped bitmap is saved to a temporary file and
 * the BigBinder's path is overwritten with it. The BigBinder is returned wrapped in a Bundle under
 * "croppedPic" with RESULT_OK. A missing input or a failed crop ends with RESULT_CANCELED instead.
 */
package com.ixletra.clever.ui.activity.edit;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.model.common.base.activity.BaseActivity;
import com.ixletra.clever.databinding.ActivityCropBinding;
import com.ixletra.clever.utils.BigBinder;
import com.ixletra.clever.utils.BitmapUtils;

public class CropActivity extends BaseActivity<ActivityCropBinding> {

    private BigBinder bigBinder;

    @Override
    protected void getBundleExtras(Bundle extras) {
        bigBinder = extras.getParcelable("bigBinder");
    }

    @Override
    protected void initViewsAndEvents() {

        // Without a binder or a path there is nothing to crop, so the screen closes at once and
        // the caller sees a cancel.
        if (bigBinder != null && bigBinder.getPath() != null) {
            Bitmap bitmap = BitmapUtils.filePath2Bitmap(bigBinder.getPath());
            binding.ivCrop.setImageToCrop(bitmap);
        } else {
            setResult(RESULT_CANCELED);
            finish();
        }
    }


    @Override
    protected void addListener() {
        binding.tvRotateLeft.setOnClickListener(this);
        binding.tvRotateRight.setOnClickListener(this);
        binding.tvAllScope.setOnClickListener(this);
        binding.btnSure.setOnClickListener(this);
    }


    @Override
    protected void onWidgetClick(View view) {

        if (view == binding.tvRotateLeft) {
            // A 270-degree rotation is a quarter turn in the direction opposite to the 90-degree
            // right turn below.
            binding.ivCrop.rotate(270);
        } else if (view == binding.tvRotateRight) {
            //右转
            binding.ivCrop.rotate(90);
        } else if (view == binding.tvAllScope) {
            binding.ivCrop.setFullImgCrop();
        } else if (view == binding.btnSure) {
            //裁剪回传
            if (binding.ivCrop.canRightCrop()) {
                Bitmap bitmap = binding.ivCrop.crop();
                if (bitmap != null) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    String path = BitmapUtils.saveTempBitmap(bitmap);
                    bigBinder.setPath(path);
                    bundle.putParcelable("bigBinder", bigBinder);
                    intent.putExtra("croppedPic", bundle);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    setResult(RESULT_CANCELED);
                    finish();
                }
            } else {
                showToast("无法正确裁剪");
            }
        }
    }
}
