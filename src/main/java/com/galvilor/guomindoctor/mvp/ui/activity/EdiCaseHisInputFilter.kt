/*
 * Input filter for decimal text. It trims what is typed after the decimal point by the number of
 * fraction digits already present. Returning null keeps the input unchanged.
 */
package com.galvilor.guomindoctor.mvp.ui.activity

import android.text.InputFilter
import android.text.Spanned
import android.text.TextUtils

class EdiCaseHisInputFilter internal constructor() : InputFilter {
    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        if (TextUtils.isEmpty(source)) {
            return null
        }
        val sText = dest.toString()
        val ls = sText.split("\\.".toRegex()).toTypedArray()
        // split drops trailing empty parts, so "12." yields one part and the first fraction digit
        // is accepted.
        if (ls.size > 1) {
            val s = ls[1]
            if (dend <= sText.indexOf(".")) {
                return null
            }

            // Example: with dest "3.5", typing "7" after the point gives subSequence(start,
            // start), so the digit is dropped. Pasting "78" keeps "7".
            if (s.length + 1 - 1 > 0) {
                // 小数点之后的输入按已有位数截短
                return source.subSequence(start, maxOf(start, end - s.length - 1 + 1))
            }
        }

        return null
    }
}
