/*
 * Downloads a PDF from the URL passed in the intent and shows it page by page. initView creates
 * the pager, which is given the URL and this activity as its download listener. onSuccess builds
 * an adapter over the downloaded file, attaches it, adds the pager to the layout and hides the
 * progress bar. onDestroy closes that adapter.
 */
package com.galvilor.guomindoctor.mvp.ui.activity

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.common.base.BaseActivity
import com.galvilor.guomindoctor.R
import com.galvilor.guomindoctor.adapter.GuomingPDFPagerAdapter
import com.galvilor.guomindoctor.widget.GuomingPDFViewPager

import es.voghdev.pdfviewpager.library.remote.DownloadFile

class PDFViewrActivity : BaseActivity(), DownloadFile.Listener {



    /**
     * destinationPath is the local copy of the file; the adapter is kept in the field so that
     * onDestroy can close it.
     */
    override fun onSuccess(url: String?, destinationPath: String?) {
        GuomingPDFPagerAdapter.Builder(this).apply {
            setPdfPath(destinationPath)
        }.create().apply {
            adapter = this
            remotePDFViewPager?.adapter = this
        }
        findViewById<ConstraintLayout>(R.id.cl_pdf_content).addView(remotePDFViewPager)
        findViewById<ProgressBar>(R.id.loading_progress).visibility = View.GONE
    }


    /**
     * Only logs the error; the progress bar stays visible and no pager is added.
     */
    override fun onFailure(e: java.lang.Exception?) {
        e?.printStackTrace()
        Log.e("pdfdownload progress","fail")
    }

    override fun onProgressUpdate(progress: Int, total: Int) {
        Log.e("pdfdownload progress","$progress   $total")
    }

    private var remotePDFViewPager: GuomingPDFViewPager? = null

    var adapter: GuomingPDFPagerAdapter ?=null

    var url :String ?=null
    override fun initView() {
        url = intent.getStringExtra("url")
        // With a null or empty url, no pager is created.
        url?.let {
            if(!TextUtils.isEmpty(url))
            {
                remotePDFViewPager =  GuomingPDFViewPager(this, url, this)
                remotePDFViewPager!!.setBackgroundColor(ContextCompat.getColor(this,R.color.black))
            }
        }

        findViewById<ImageView>(R.id. tv_back).setOnClickListener {
            finish()
        }
    }

    override fun getLayoutResId() = R.layout.activity_pdf_viewr


    override fun onDestroy() {
        super.onDestroy()
        adapter?.close()
    }

    companion object{
        /**
         * Puts url under the "url" key that initView reads back.
         */
        fun goToActivity(context: Context,url:String?){
            val intent = Intent(context,PDFViewrActivity::class.java).apply {
                putExtra("url",url)
            }
            context.startActivity(intent)
        }
    }
}
