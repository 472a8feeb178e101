/*
 * Shows the page whose address comes in the intent's "url" extra inside a WebView, with a title
 * bar and a progress bar. initView configures the settings and attaches a chrome client that
 * copies the page title and load progress into the title view and progress bar. It then installs
 * UrlOverrideWebViewClient so that links stay in this view, and loads the URL. onDestroy detaches
 * and destroys the WebView before the base teardown runs.
 */
package com.galvilor.guomindoctor.mvp.ui.activity

import android.os.Build
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView

import com.common.base.BaseActivity
import com.galvilor.guomindoctor.R
import kotlinx.android.synthetic.main.activity_webview.*

class WebViewActivity : BaseActivity() {

    override fun getLayoutResId(): Int = R.layout.activity_webview

    override fun initView() {
        // Returns null when the intent is missing or has no "url" extra.
        fun getUrl(): String? = intent?.getStringExtra("url")

        mWebView.settings.apply {
            javaScriptEnabled = true
            setAppCacheEnabled(true)
            domStorageEnabled = true
            loadWithOverviewMode = true
            useWideViewPort = true
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Blocks HTTP subresources on HTTPS pages, and the setting exists only from
                // Lollipop on.
                mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
            }
        }
        mWebView.webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView, title: String) {
                super.onReceivedTitle(view, title)
                if (!TextUtils.isEmpty(title)) {
                    mTitleView.setTitle(title)
                }
            }

            override fun onProgressChanged(view: WebView, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                // Skips all progress updates if the progress bar view is absent.
                mProgressBar ?: return
                // At 100 the load is done, so the title is set again from the view and the bar is
                // hidden; at 40, for example, the bar is shown at 40.
                if (newProgress == 100) {
                    if (!TextUtils.isEmpty(view.title)) {
                        mTitleView.setTitle(view.title)
                    }
                    mProgressBar.visibility = View.INVISIBLE
                } else {
                    mProgressBar.visibility = View.VISIBLE
                    mProgressBar.progress = newProgress
                }
            }
        }
        mWebView.webViewClient = UrlOverrideWebViewClient()
        mWebView.loadUrl(getUrl())
    }

    override fun onDestroy() {
        // Removes the WebView from its parent and clears its children before destroy(), and
        // super.onDestroy runs only afterwards.
        mWebView?.apply {
            if (parent is ViewGroup) {
                (parent as ViewGroup).removeView(mWebView)
            }
            removeAllViews()
            destroy()
        }
        super.onDestroy()
    }
}
