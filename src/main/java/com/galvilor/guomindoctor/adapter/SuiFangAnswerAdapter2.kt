package com.galvilor.guomindoctor.adapter

import android.content.Context
import android.widget.TextView
import com.common.util.DensityUtils

/**
 * The answers of SuiFangAnswerAdapter with text rows in regular weight, for the system analysis.
 */
class SuiFangAnswerAdapter2 : SuiFangAnswerAdapter() {
    override fun creatTextview(context: Context): TextView {
        return TextView(context).apply {
            setPadding(DensityUtils.dp2px(16f), 0, DensityUtils.dp2px(16f), 0)
        }
    }
}
