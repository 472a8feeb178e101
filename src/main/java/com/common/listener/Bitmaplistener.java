/*
 * Callback through which GlideUtil.asBitmap hands over a loaded Bitmap.
 */
package com.common.listener;

import android.graphics.Bitmap;

public interface Bitmaplistener {
    void getBitmap(Bitmap resource);
}
