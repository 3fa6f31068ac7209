/*
 * Loads a remote URL or a local file into an ImageView with Glide, always requested through the
 * context from BaseUtils. Every variant shows the same placeholder, caches all sizes on disk and
 * attaches a fresh MyGlideRequestListener, which starts the same load again on failure. The
 * variants differ only in the source type, whether the image is center-cropped, and an optional
 * fixed decode size.
 */
package com.peltatia.whale.utils.glide;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.peltatia.whale.R;
import com.peltatia.whale.utils.BaseUtils;
import com.peltatia.whale.utils.IsEmptyUtils;

import java.io.File;

/**
 * Des:  glide里的图片加载工具类
 */

public class ImageLoadUtil {
    /**
     * Nothing is loaded, and the view keeps whatever it already shows, when IsEmptyUtils reports
     * the URL or the view as empty.
     */
    public static void imageLoad_Glide(final ImageView imageView, String url) {
        if (!IsEmptyUtils.isEmpty(url, imageView)) {
            // A new listener per call keeps each load's retry count separate from every other
            // load.
            MyGlideRequestListener requestListener = new MyGlideRequestListener(BaseUtils.getContext(), imageView);
            Glide.with(BaseUtils.getContext())
                    .load(url)
                    .centerCrop()
                    .placeholder(R.mipmap.commodity_bg)
                    .crossFade()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)//缓存全尺寸
                    .listener(requestListener)
                    .dontAnimate()
                    .into(imageView);
        }
    }

    /**
     * Same as the URL loader but with no crop transform requested.
     */
    public static void imageLoad_Glide_NoCrop(final ImageView imageView, String url) {
        if (!IsEmptyUtils.isEmpty(url, imageView)) {
            MyGlideRequestListener requestListener = new MyGlideRequestListener(BaseUtils.getContext(), imageView);
            Glide.with(BaseUtils.getContext())
                    .load(url)
                    .placeholder(R.mipmap.commodity_bg)
                    .crossFade()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)//缓存全尺寸
                    .listener(requestListener)
                    .dontAnimate()
                    .into(imageView);
        }
    }

    public static void imageLoad_Glide(final ImageView imageView, File file) {
        // Only the file goes through IsEmptyUtils; the view is checked against null directly.
        if (!IsEmptyUtils.isEmpty(file) && imageView != null) {
            MyGlideRequestListener requestListener = new MyGlideRequestListener(BaseUtils.getContext(), imageView);
            Glide.with(BaseUtils.getContext())
                    .load(file)
                    .centerCrop()
                    .placeholder(R.mipmap.commodity_bg)
                    .crossFade()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)//缓存全尺寸
                    .listener(requestListener)
                    .dontAnimate()
                    .into(imageView);
        }
    }

    /**
     * override makes Glide decode at width by height pixels, e.g. 200 by 200, instead of the
     * view's measured size, and the center crop then works on that size.
     */
    public static void imageLoad_Glide(final ImageView imageView, File file, int width, int height) {
        if (!IsEmptyUtils.isEmpty(file) && imageView != null) {
            MyGlideRequestListener requestListener = new MyGlideRequestListener(BaseUtils.getContext(), imageView);
            Glide.with(BaseUtils.getContext())
                    .load(file)
                    .override(width, height)
                    .centerCrop()
                    .placeholder(R.mipmap.commodity_bg)
                    .crossFade()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)//缓存全尺寸
                    .listener(requestListener)
                    .dontAnimate()
                    .into(imageView);
        }
    }
}
