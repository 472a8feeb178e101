/*
 * Connects ShowImgActivity's two annotated view fields to the views with matching ids and later
 * clears them. The one-argument constructor searches the window's decor view, and each lookup
 * throws if its view is missing or has another type.
 */
package com.galvilor.guomindoctor.mvp.ui.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.chrisbanes.photoview.PhotoView;
import com.galvilor.guomindoctor.R;

public class ShowImgActivity_ViewBinding implements Unbinder {
  private ShowImgActivity target;

  @UiThread
  public ShowImgActivity_ViewBinding(ShowImgActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShowImgActivity_ViewBinding(ShowImgActivity target, View source) {
    this.target = target;

    target.mImageView = Utils.findRequiredViewAsType(source, R.id.photoView, "field 'mImageView'", PhotoView.class);
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
  }

  @Override
  public void unbind() {
    ShowImgActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a second unbind fails at the check above instead
    // of touching a released activity.
    this.target = null;

    target.mImageView = null;
    target.iv_back = null;
  }
}
