package com.galvilor.guomindoctor.mvp.ui.activity

import android.text.TextUtils
import top.zibin.luban.CompressionPredicate

/**
 * Luban compression filter that compresses only files whose path is non-null and non-empty.
 */
object ImageCompressFilter : CompressionPredicate {
    override fun apply(path: String?): Boolean {
        return !TextUtils.isEmpty(path)
    }
}
