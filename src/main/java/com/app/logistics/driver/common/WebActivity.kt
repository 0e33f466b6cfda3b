/*
 * Shows either a web address or a raw HTML string in the SDK WebView. It answers the page's
 * file-input requests with one image picked through PictureSelector. setView creates the view and
 * init configures it. If init runs before setView, the null check makes init do nothing. The
 * chrome client hands the picker's chosen file, or a cancel, back to the page through
 * filePathCallback.
 */
package com.app.logistics.driver.common

import android.net.Uri
import android.text.TextUtils
import android.view.View
import java.io.File

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.app.logistics.driver.base.BaseActivity
import com.app.logistics.driver.util.GlideEngine
import com.app.logistics.driver.util.showLog
import com.app.logistics.driver.widget.AppBar
import com.dianji.library.util.StringUtil
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener
import com.tencent.smtt.sdk.ValueCallback
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient

class WebActivity : BaseActivity() {
    @Autowired
    @JvmField
    var title: String? = ""

    @Autowired
    @JvmField
    var url: String? = ""

    /**
     * Null until setView assigns it, which is why init guards with let.
     */
    private var webView: WebView?=null

    override fun init() {
        webView?.let {
            it.settings.javaScriptEnabled = true
            it.webViewClient = WebViewClient()
            it.webChromeClient=object : WebChromeClient(){
                // Returning true claims the request, so the page waits until onResult or onCancel
                // calls filePathCallback.
                override fun onShowFileChooser(webView: WebView?, filePathCallback: ValueCallback<Array<Uri>>?, fileChooserParams: FileChooserParams?): Boolean {
                    PictureSelector.create(this@WebActivity).openGallery(PictureMimeType.ofImage()).selectionMode(PictureConfig.SINGLE)
                        .imageEngine(GlideEngine.createGlideEngine())
                        .isSingleDirectReturn(true)
                        .forResult(object : OnResultCallbackListener<LocalMedia> {
                            override fun onResult(result: List<LocalMedia>?) {
                                result?.let {
                                    try {
                                        if (it.isNotEmpty()) {
                                            val localMedia = it[0]
                                            // Uses realPath, and falls back to path when realPath
                                            // is null or empty.
                                            val realPath = if (TextUtils.isEmpty(localMedia.realPath)) localMedia.path else localMedia.realPath
                                            val uri = Uri.fromFile(File(realPath))
                                            filePathCallback?.onReceiveValue(arrayOf(uri))
                                        }
                                    }catch (e:Exception){
                                        // A bad path, for example a File or Uri failure, is only
                                        // logged here.
                                        e.printStackTrace()
                                    }
                                }
                            }

                            override fun onCancel() {
                                // Passing null tells the page that no file was chosen.
                                filePathCallback?.onReceiveValue(null)
                            }
                        })
                    return true
                }
            }
            showLog("isUrl:${StringUtil.isUrl(url ?: "")}");showLog(url)
            // A url that StringUtil.isUrl accepts is loaded as an address. Anything else,
            // including a null url checked as empty, is rendered as HTML with no base URL and
            // utf-8 encoding.
            if (StringUtil.isUrl(url ?: "")) it.loadUrl(url)
            else it.loadDataWithBaseURL(null,url ?: "","text/html","utf-8",null)
        }
    }

    override fun buildAppBar(): AppBar=AppBar(this).apply { setTitle(title ?: "") }

    override fun setView(): View {
        webView = WebView(this)
        return webView!!
    }
}
