/*
 * Input filter that stops further typing after the decimal point once the current text already has
 * characters after its first dot. Edits before the dot, and text without a dot, pass unchanged.
 */
package com.galvilor.guomindoctor.mvp.ui.activity

import android.text.InputFilter
import android.text.Spanned
import android.text.TextUtils

class DotInputFilter : InputFilter {

    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        if (TextUtils.isEmpty(source))
            return null //不过滤

        var sourceDest = dest.toString()
        val split = "\\.".toRegex().split(sourceDest, 0).toTypedArray()//这里传0的原因是不排除最后一个为0的字符串，
        if (split.size > 1) { //如果有小数点
            var dotValue =  split[1]
            // diff is the count of characters already after the first dot. For "1.2" it is 1, so
            // typing "3" at the end returns an empty sequence and the key is dropped. For "1." it
            // is 0, so the input passes.
            var diff: Int = dotValue.length + 1 - 1
            if (dend <= sourceDest.indexOf(".")) { //小数点之前不处理
                return null
            }
            if (diff > 0) {
                return source.subSequence(start, maxOf(start, end - diff))
            }
        }
        return null
    }
}
