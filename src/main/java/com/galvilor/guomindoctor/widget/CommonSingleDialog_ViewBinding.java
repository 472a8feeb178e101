/*
 * Connects CommonSingleDialog's annotated fields and click handler to views in an inflated layout.
 * The constructor looks up the wheel and title, keeps the cancel and confirm views, and routes
 * their clicks through debouncing listeners to onViewClicked. unbind clears the fields and
 * listeners.
 */
package com.galvilor.guomindoctor.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.qqtheme.framework.widget.WheelView;

import com.galvilor.guomindoctor.R;

public class CommonSingleDialog_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, so a null target means the bindings are gone and a second unbind throws.
   */
  private CommonSingleDialog target;

  private View view2131297317;

  private View view2131297336;

  public CommonSingleDialog_ViewBinding(final CommonSingleDialog target, View source) {
    this.target = target;

    View view;
    // The quoted string names the member in the error raised when the id is missing or the view
    // has the wrong type.
    target.wheelView = Utils.findRequiredViewAsType(source, R.id.wheelView, "field 'wheelView'", WheelView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_cancle, "method 'onViewClicked'");
    view2131297317 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sure, "method 'onViewClicked'");
    view2131297336 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    CommonSingleDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wheelView = null;
    target.tvTitle = null;

    // Removing the listeners stops the views from holding the dialog through the anonymous
    // listener classes.
    view2131297317.setOnClickListener(null);
    view2131297317 = null;
    view2131297336.setOnClickListener(null);
    view2131297336 = null;
  }
}
