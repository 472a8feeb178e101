/*
 * Scales and moves the whole view, unlike PhotoView 2.x, which zooms the drawable through its
 * image matrix and steps double-taps through three scales.
 */
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Replacement of PhotoView 2.x: an ImageView the user can pinch-zoom (1x to 4x), pan while zoomed and
 * double-tap to zoom in or back out. The view itself is scaled and moved; while it is zoomed, its
 * parent (e.g. a pager) does not take the drag.
 */
public class PhotoView extends AppCompatImageView {
    private static final float MAX_SCALE = 4f;
    private static final float DOUBLE_TAP_SCALE = 2.5f;

    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomTo(getScaleX() * detector.getScaleFactor());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                panTo(getTranslationX() - dx, getTranslationY() - dy);
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                zoomTo(getScaleX() > 1f ? 1f : DOUBLE_TAP_SCALE);
                return true;
            }
        });
    }

    public boolean isZoomEnabled() {
        return true;
    }

    private void zoomTo(float scale) {
        scale = Math.max(1f, Math.min(scale, MAX_SCALE));
        setScaleX(scale);
        setScaleY(scale);
        panTo(getTranslationX(), getTranslationY());
    }

    private void panTo(float x, float y) {
        float maxX = (getScaleX() - 1f) * getWidth() / 2f;
        float maxY = (getScaleY() - 1f) * getHeight() / 2f;
        setTranslationX(Math.max(-maxX, Math.min(x, maxX)));
        setTranslationY(Math.max(-maxY, Math.min(y, maxY)));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getParent() != null) {
            // While zoomed, the parent never gets the drag here; PhotoView by default hands it
            // over once the image is panned to its edge.
            getParent().requestDisallowInterceptTouchEvent(getScaleX() > 1f || event.getPointerCount() > 1);
        }
        MotionEvent inParent = MotionEvent.obtain(event); // undo this view's own scale and shift
        inParent.transform(getMatrix());
        scaleDetector.onTouchEvent(inParent);
        gestureDetector.onTouchEvent(inParent);
        inParent.recycle();
        return true;
    }
}
