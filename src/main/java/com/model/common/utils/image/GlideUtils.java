package com.model.common.utils.image;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * Glide 图片加载工具类。Loads run asynchronously and are tied to the view's screen.
 */
public class GlideUtils {

    /**
     * A file path or URL.
     */
    public static void showImg(ImageView imageView, String pathOrUrl) {
        Glide.with(imageView).load(pathOrUrl).into(imageView);
    }

    public static void showImg(ImageView imageView, int drawableRes) {
        Glide.with(imageView).load(drawableRes).into(imageView);
    }

    /**
     * A drawable resource of the app given by its name (as the asset JSON files name them). An
     * unknown name leaves the view as it is.
     */
    public static void showDrawableNameImg(ImageView imageView, String drawableName) {
        Context context = imageView.getContext();
        int resId = context.getResources().getIdentifier(drawableName, "drawable", context.getPackageName());
        if (resId != 0) {
            showImg(imageView, resId);
        }
    }

    /**
     * The placeholder itself, cropped to a circle.
     */
    public static void circleImg(ImageView imageView, int placeholderRes) {
        Glide.with(imageView).load(placeholderRes).apply(RequestOptions.circleCropTransform()).into(imageView);
    }

    /**
     * The picture at url cropped to a circle; the placeholder shows while loading and when the url
     * is empty or fails.
     */
    public static void circleImg(ImageView imageView, int placeholderRes, String url) {
        Glide.with(imageView).load(url)
                .apply(RequestOptions.circleCropTransform())
                .placeholder(placeholderRes)
                .error(placeholderRes)
                .fallback(placeholderRes)
                .into(imageView);
    }
}
