/*
 * Keeps link navigation inside the WebView by reloading each requested URL in the same view
 * instead of handing it to another app.
 */
package com.galvilor.guomindoctor.mvp.ui.activity

import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * WebView引用该客户端，网页链接点击时就不会调起浏览器了。
 */
internal class UrlOverrideWebViewClient : WebViewClient() {

    @Suppress("OverridingDeprecatedMember")
    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        if (view != null) {
            view.loadUrl(request?.url?.toString())
            return true
        }
        // Reached only when no view is given, so default handling decides.
        return super.shouldOverrideUrlLoading(view, request)
    }
}
