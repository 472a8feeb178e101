/*
 * Click listener with an empty body, so a view using it consumes taps without any effect.
 */
package com.galvilor.guomindoctor.mvp.ui.activity

import android.view.View

internal object EdiCaseHisInitViewNoOp : View.OnClickListener {
    // 点击不做处理
    override fun onClick(view: View) {}
}
