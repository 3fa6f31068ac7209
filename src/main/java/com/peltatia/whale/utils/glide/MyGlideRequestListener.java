/*
 * A Glide request listener that answers a failed load by starting the same load again into the
 * same ImageView, up to five times, and leaves successful loads to Glide's default handling.
 */
package com.peltatia.whale.utils.glide;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.peltatia.whale.R;

public class MyGlideRequestListener implements RequestListener {
    public static final String TAG = "";
    Fragment fragment;
    Context context;
    ImageView imageView;
    /**
     * Each retry passes this same listener back to Glide, so the count carries across the whole
     * chain of retries.
     */
    private int retryCount;

    public MyGlideRequestListener(Fragment fragment, ImageView imageView) {
        this.fragment = fragment;
        this.imageView = imageView;
    }

    public MyGlideRequestListener(Context context, ImageView imageView) {
        this.context = context;
        this.imageView = imageView;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * 加载失败时重试，最多5次
     */
    @Override
    public boolean onException(Exception e, Object model, Target target, boolean isFirstResource) {
        // retryCount counts retries for this listener instance; after five the failure is left as
        // it is.
        if (retryCount < 5) {
            RequestManager requestManager = null;
            // The fragment wins over the context when both are set.
            if (fragment != null) {
                requestManager = Glide.with(fragment);
            } else if (context != null) {
                requestManager = Glide.with(context);
            }
            // The retry uses the launcher icon as placeholder and no crop, unlike the loads in
            // ImageLoadUtil.
            requestManager.load(model)
                    .placeholder(R.mipmap.ic_launcher)
                    .crossFade()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)//缓存全尺寸
                    .listener(this).dontAnimate()
                    .into(imageView);
            retryCount++;
        }
        // Returning false lets Glide go on to its normal failure handling for the target in every
        // case.
        return false;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, Target target, boolean isFromMemoryCache, boolean isFirstResource) {
        return false;
    }
}
