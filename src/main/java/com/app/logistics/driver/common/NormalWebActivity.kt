/*
 * Screen that loads a single address in a plain WebView with JavaScript enabled. setView must run
 * before init, because init reads the lateinit webView. A null url loads an empty string.
 */
package com.app.logistics.driver.common

import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.app.logistics.driver.base.BaseActivity
import com.app.logistics.driver.widget.AppBar

/**
 * 普通的webview界面
 * 用于只加载地址的类型，非injs交互
 */
class NormalWebActivity : BaseActivity() {
    @Autowired
    @JvmField
    var title:String? = ""
    @Autowired
    @JvmField
    var url:String? = ""

    private lateinit var webView: WebView

    override fun init() {
        webView.settings.javaScriptEnabled = true
        // A bare WebViewClient keeps link navigation inside this view instead of opening an
        // external browser.
        webView.webViewClient = WebViewClient()
        webView.loadUrl(url ?: "")
    }

    override fun buildAppBar(): AppBar=AppBar(this).apply { setTitle(title ?: "") }

    override fun setView(): View {
        webView= WebView(this)
        return webView
    }
}
