/*
 * Writes a Bitmap into the shared image collection through MediaStore and reports success or
 * failure with a toast.
 */
package com.common.util;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.OutputStream;

public class BitmapUtils {
    /**
     * Saves the image as a JPEG in the device's pictures and tells the user the outcome.
     */
    public static void saveBitmapfile(Bitmap bitmap, Context context) {
        if (bitmap == null || context == null) {
            ToastUtil.toast("保存失败");
            return;
        }
        ContentValues values = new ContentValues();
        // The current milliseconds form the display name, so saves made in different milliseconds
        // get different names.
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_" + System.currentTimeMillis() + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // A null uri gives a null resource, which try-with-resources accepts and does not close;
        // the check below then treats that null as a failure.
        try (OutputStream out = uri == null ? null : context.getContentResolver().openOutputStream(uri)) {
            // Quality 100 is the highest JPEG quality, and compress returning false counts as a
            // failure.
            if (out == null || !bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                ToastUtil.toast("保存失败");
                return;
            }
            ToastUtil.toast("图片已保存到相册");
        } catch (Exception e) {
            ToastUtil.toast("保存失败");
        }
    }
}
