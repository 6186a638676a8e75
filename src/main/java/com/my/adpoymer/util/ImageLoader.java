package com.my.adpoymer.util;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.my.adpoymer.edimob.manager.MobAdEntrance;

/**
 * Loads ad images with Glide; the callback comes on the main thread.
 */
public class ImageLoader {
    private static final ImageLoader INSTANCE = new ImageLoader();
    private final Handler main = new Handler(Looper.getMainLooper());

    public interface ImageLoadCallback {
        void onLoaded(Drawable drawable);

        void onError(Exception e);
    }

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    public void load(String url, ImageLoadCallback callback) {
        main.post(() -> {
            if (url == null || url.isEmpty() || MobAdEntrance.getInstance().getApplication() == null) {
                callback.onError(new IllegalArgumentException("no image: " + url));
                return;
            }
            Glide.with(MobAdEntrance.getInstance().getApplication()).load(url).into(new CustomTarget<Drawable>() {
                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    callback.onLoaded(resource);
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    callback.onError(new Exception("image failed: " + url));
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {
                }
            });
        });
    }

    public void loadImage(String url, ImageLoadCallback callback) {
        load(url, callback);
    }
}
