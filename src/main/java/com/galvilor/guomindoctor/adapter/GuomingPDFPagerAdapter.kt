package com.galvilor.guomindoctor.adapter

import android.content.Context
import es.voghdev.pdfviewpager.library.adapter.PDFPagerAdapter

/**
 * One page of a local PDF file per pager page; close() releases the file.
 */
class GuomingPDFPagerAdapter private constructor(context: Context, pdfPath: String?) : PDFPagerAdapter(context, pdfPath) {

    class Builder(private val context: Context) {
        private var pdfPath: String? = null

        fun setPdfPath(pdfPath: String?): Builder {
            this.pdfPath = pdfPath
            return this
        }

        fun create(): GuomingPDFPagerAdapter = GuomingPDFPagerAdapter(context, pdfPath)
    }
}
