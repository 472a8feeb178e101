/*
 * Connects DialogCheckProcess's six annotated view fields to views under the given root. Several
 * field names differ from their ids: recyclerView reads recyclerView2, editText reads
 * edi_input_num and textView reads textView31. Each lookup throws if its view is missing or has
 * another type.
 */
package com.galvilor.guomindoctor.mvp.ui.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galvilor.guomindoctor.R;

public class DialogCheckProcess_ViewBinding implements Unbinder {
  private DialogCheckProcess target;

  @UiThread
  public DialogCheckProcess_ViewBinding(DialogCheckProcess target, View source) {
    this.target = target;

    target.btn_left = Utils.findRequiredViewAsType(source, R.id.btn_left, "field 'btn_left'", TextView.class);
    target.btn_right = Utils.findRequiredViewAsType(source, R.id.btn_right, "field 'btn_right'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView2, "field 'recyclerView'", RecyclerView.class);
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
    target.editText = Utils.findRequiredViewAsType(source, R.id.edi_input_num, "field 'editText'", EditText.class);
    target.textView = Utils.findRequiredViewAsType(source, R.id.textView31, "field 'textView'", TextView.class);
  }

  @Override
  public void unbind() {
    DialogCheckProcess target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is nulled first, so a second unbind throws IllegalStateException at the check
    // above.
    this.target = null;

    target.btn_left = null;
    target.btn_right = null;
    target.recyclerView = null;
    target.tvTips = null;
    target.editText = null;
    target.textView = null;
  }
}
