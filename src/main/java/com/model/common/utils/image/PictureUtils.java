/*
 * Opens the PictureSelector gallery for one image and plugs in two engines built here: GlideEngine
 * draws every picture the selector shows, and LubanEngine shrinks the chosen file. The selector
 * calls LubanEngine with the picked Uris, gets one callback per source pairing it with a
 * compressed path, and then hands the LocalMedia list to the caller's listener. Both engines hold
 * no state, and a new pair is created for each call.
 */
package com.model.common.utils.image;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.engine.CompressFileEngine;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.luck.picture.lib.utils.ActivityCompatHelper;

import java.io.File;
import java.util.ArrayList;

import top.zibin.luban.Luban;
import top.zibin.luban.OnNewCompressListener;

/**
 * 相册选图（PictureSelector）。Pictures are shown with Glide and compressed with Luban, so a
 * result's LocalMedia carries a compress path when compressing worked.
 */
public class PictureUtils {

    /**
     * Picks one image from the gallery. aspectX/aspectY name the crop ratio the caller wants, but
     * no crop engine is available, so the picture comes back uncropped.
     */
    public static void chooseSingleCropPic(Context context, int aspectX, int aspectY, OnResultCallbackListener<LocalMedia> listener) {
        // Single selection with a maximum of one means the listener's result list holds only the
        // picked image.
        PictureSelector.create(context)
                .openGallery(SelectMimeType.ofImage())
                .setImageEngine(new GlideEngine())
                .setCompressEngine(new LubanEngine())
                .setSelectionMode(SelectModeConfig.SINGLE)
                .setMaxSelectNum(1)
                .forResult(listener);
    }

    /**
     * Each method first checks the context with assertValidRequest and returns early when it is
     * rejected, so no Glide request is started for a screen that is finishing or destroyed, where
     * Glide.with would throw.
     */
    private static class GlideEngine implements ImageEngine {
        @Override
        public void loadImage(Context context, String url, ImageView imageView) {
            if (!ActivityCompatHelper.assertValidRequest(context)) return;
            Glide.with(context).load(url).into(imageView);
        }

        @Override
        public void loadImage(Context context, ImageView imageView, String url, int maxWidth, int maxHeight) {
            if (!ActivityCompatHelper.assertValidRequest(context)) return;
            // Decodes at the size the selector asks for, e.g. 1080×1920, rather than at the size
            // of the view.
            Glide.with(context).load(url).override(maxWidth, maxHeight).into(imageView);
        }

        @Override
        public void loadAlbumCover(Context context, String url, ImageView imageView) {
            if (!ActivityCompatHelper.assertValidRequest(context)) return;
            // Album covers are decoded at 180×180 px and center-cropped to fill a square cell;
            // grid cells below use 200×200.
            Glide.with(context).load(url).override(180, 180).centerCrop().into(imageView);
        }

        @Override
        public void loadGridImage(Context context, String url, ImageView imageView) {
            if (!ActivityCompatHelper.assertValidRequest(context)) return;
            Glide.with(context).load(url).override(200, 200).centerCrop().into(imageView);
        }

        @Override
        public void pauseRequests(Context context) {
            if (!ActivityCompatHelper.assertValidRequest(context)) return;
            // Pauses, and below resumes, every Glide request tied to this context's lifecycle.
            Glide.with(context).pauseRequests();
        }

        @Override
        public void resumeRequests(Context context) {
            if (!ActivityCompatHelper.assertValidRequest(context)) return;
            Glide.with(context).resumeRequests();
        }
    }

    /**
     * A failed compression reports null, and the picture is then used as picked.
     */
    private static class LubanEngine implements CompressFileEngine {
        @Override
        public void onStartCompress(Context context, ArrayList<Uri> source, OnKeyValueResultCallbackListener call) {
            // ignoreBy(100) leaves files of 100 KB or less uncompressed; launch runs the work off
            // the calling thread and reports each source through the listener.
            Luban.with(context).load(source).ignoreBy(100).setCompressListener(new OnNewCompressListener() {
                @Override
                public void onStart() {
                }

                @Override
                public void onSuccess(String source, File compressFile) {
                    // The key is the source as Luban reports it and the value is the compressed
                    // file's absolute path; a null callback drops the result silently.
                    if (call != null) call.onCallback(source, compressFile.getAbsolutePath());
                }

                @Override
                public void onError(String source, Throwable e) {
                    if (call != null) call.onCallback(source, null);
                }
            }).launch();
        }
    }
}
