/*
 * Connects DialogCheckPayType's six annotated view fields to the views with the same ids under the
 * given root, and clears them again on unbind. Each lookup throws when its view is missing or has
 * another type, so the layout must contain all six ids. unbind nulls the target reference before
 * the fields, so a second call throws IllegalStateException instead of touching a released
 * fragment.
 */
package com.galvilor.guomindoctor.mvp.ui.dialog;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galvilor.guomindoctor.R;

public class DialogCheckPayType_ViewBinding implements Unbinder {
  private DialogCheckPayType target;

  @UiThread
  public DialogCheckPayType_ViewBinding(DialogCheckPayType target, View source) {
    this.target = target;

    target.btn_left = Utils.findRequiredViewAsType(source, R.id.btn_left, "field 'btn_left'", TextView.class);
    target.btn_right = Utils.findRequiredViewAsType(source, R.id.btn_right, "field 'btn_right'", TextView.class);
    target.textView4 = Utils.findRequiredViewAsType(source, R.id.textView4, "field 'textView4'", TextView.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'radioGroup'", RadioGroup.class);
    target.radioButton_online = Utils.findRequiredViewAsType(source, R.id.radioButton_online, "field 'radioButton_online'", RadioButton.class);
    target.radioButton_offline = Utils.findRequiredViewAsType(source, R.id.radioButton_offline, "field 'radioButton_offline'", RadioButton.class);
  }

  @Override
  public void unbind() {
    DialogCheckPayType target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn_left = null;
    target.btn_right = null;
    target.textView4 = null;
    target.radioGroup = null;
    target.radioButton_online = null;
    target.radioButton_offline = null;
  }
}
