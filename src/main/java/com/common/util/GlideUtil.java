/*
 * Wraps Glide requests for ImageViews with optional rounding, circle crop and placeholders, plus a
 * bitmap load that hands its result to a Bitmaplistener. Each call builds a fresh request tied to
 * the given context's lifecycle. Radii are given in dp and converted to pixels by
 * DensityUtils.dp2px.
 */
package com.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.common.listener.Bitmaplistener;

/**
 * Image loading. The model is a url or a drawable resource id; a null view or context loads nothing.
 */
public class GlideUtil {
    public static void load(Context context, Object model, ImageView imageView) {
        if (context == null || imageView == null) {
            return;
        }
        Glide.with(context).load(model).into(imageView);
    }

    public static void loadRound(Context context, Object model, ImageView imageView, int radiusDp) {
        if (context == null || imageView == null) {
            return;
        }
        // CenterCrop runs first so the image fills the view, then the corners of the cropped
        // bitmap are rounded; for example, radius 8 at density 3 becomes 24 px.
        Glide.with(context).load(model)
                .transform(new CenterCrop(), new RoundedCorners(DensityUtils.dp2px(radiusDp)))
                .into(imageView);
    }

    public static void loadRound(Context context, Object model, ImageView imageView, int placeholder, int radiusDp) {
        if (context == null || imageView == null) {
            return;
        }
        // The same drawable shows while the image loads and again if the load fails.
        Glide.with(context).load(model).placeholder(placeholder).error(placeholder)
                .transform(new CenterCrop(), new RoundedCorners(DensityUtils.dp2px(radiusDp)))
                .into(imageView);
    }

    public static void loadRoundFitCenter(Context context, Object model, ImageView imageView, int radiusDp) {
        if (context == null || imageView == null) {
            return;
        }
        // FitCenter keeps the whole image inside the view, so the rounded corners fall on the
        // scaled image and not on the view's edges.
        Glide.with(context).load(model)
                .transform(new FitCenter(), new RoundedCorners(DensityUtils.dp2px(radiusDp)))
                .into(imageView);
    }

    public static void loadCircular(Context context, Object model, ImageView imageView) {
        if (context == null || imageView == null) {
            return;
        }
        Glide.with(context).load(model).transform(new GlideCircleTransform()).into(imageView);
    }

    public static void loadCircular(Context context, Object model, int placeholder, ImageView imageView) {
        if (context == null || imageView == null) {
            return;
        }
        // Transformations apply only to the loaded image, so the placeholder and error drawable
        // appear uncropped.
        Glide.with(context).load(model).placeholder(placeholder).error(placeholder)
                .transform(new GlideCircleTransform()).into(imageView);
    }

    public static void asBitmap(Context context, Object model, Bitmaplistener listener) {
        if (context == null) {
            return;
        }
        // CustomTarget's default size loads the bitmap at its original size. The listener is
        // called only on success, so a failed load never reaches it.
        Glide.with(context).asBitmap().load(model).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                listener.getBitmap(resource);
            }

            // Nothing here keeps the bitmap, so there is nothing to release when Glide clears it.
            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }
}
