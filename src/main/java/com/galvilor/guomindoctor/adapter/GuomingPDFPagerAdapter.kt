package com.galvilor.guomindoctor.adapter

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import java.io.File

/**
 * One page of a local PDF file per pager page, drawn with the platform's PdfRenderer at the
 * screen's width. A file that cannot be opened gives no pages.
 */
class GuomingPDFPagerAdapter private constructor(private val context: Context, pdfPath: String?) : PagerAdapter() {

    private var descriptor: ParcelFileDescriptor? = null
    private var renderer: PdfRenderer? = null

    init {
        try {
            descriptor = ParcelFileDescriptor.open(File(pdfPath ?: ""), ParcelFileDescriptor.MODE_READ_ONLY)
            renderer = PdfRenderer(descriptor!!)
        } catch (e: Exception) {
            close()
        }
    }

    override fun getCount(): Int = renderer?.pageCount ?: 0

    override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val imageView = ImageView(context)
        imageView.setBackgroundColor(Color.WHITE)
        renderer?.openPage(position)?.let { page ->
            try {
                val width = context.resources.displayMetrics.widthPixels
                val height = width * page.height / page.width.coerceAtLeast(1)
                val bitmap = Bitmap.createBitmap(width, height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
                bitmap.eraseColor(Color.WHITE)
                page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                imageView.setImageBitmap(bitmap)
            } finally {
                page.close()
            }
        }
        container.addView(imageView)
        return imageView
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    /**
     * Releases the renderer and the file.
     */
    fun close() {
        renderer?.close()
        renderer = null
        descriptor?.close()
        descriptor = null
    }

    class Builder(private val context: Context) {
        private var pdfPath: String? = null

        fun setPdfPath(pdfPath: String?): Builder {
            this.pdfPath = pdfPath
            return this
        }

        fun create(): GuomingPDFPagerAdapter = GuomingPDFPagerAdapter(context, pdfPath)
    }
}
