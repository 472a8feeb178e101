package com.galvilor.guomindoctor.widget

import android.content.Context
import es.voghdev.pdfviewpager.library.RemotePDFViewPager
import es.voghdev.pdfviewpager.library.remote.DownloadFile

/**
 * A pager for a PDF on the server: it downloads the file and reports to the listener, which then
 * gives it a GuomingPDFPagerAdapter on the downloaded path.
 */
class GuomingPDFViewPager(context: Context, url: String?, listener: DownloadFile.Listener) :
    RemotePDFViewPager(context, url, listener)
