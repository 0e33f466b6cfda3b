/*
 * Small app-wide helpers: error-level logging, a check for a stored login token, a fixed agreement
 * sentence with two clickable titles, a toast callable from any thread, and a jump to the app's
 * store page that falls back to a toast.
 */
package com.app.logistics.driver.util

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.View
import android.widget.Toast

import com.app.logistics.driver.LogisticsApp
import com.app.logistics.driver.routes.Navigation

fun showLog(msg: Any?, tag: String = "TAG", prefix: String = "") {
    // A prefix of "Net" gives "Net:showLog: msg", and an empty prefix gives "showLog: msg".
    Log.e(tag, "$prefix${if (prefix.isEmpty()) "" else ":"}showLog: $msg")
}

fun needLogin(toLogin: Boolean = true): Boolean {
    // Only the token decides the result: true when it is null or empty.
    return LoginInfoUtil.getToken().isNullOrEmpty()
}

/**
 * 通用协议
 */
fun getCommonProtocol(): SpannableString {
    val protocolStr = "我已阅读并同意示例运输司机端《用户协议》、《隐私政策》"
    val spanableInfo = SpannableString(protocolStr)
    val userClick: ClickableSpan = object : ClickableSpan() {
        override fun onClick(widget: View) {
            Navigation.navigateToWeb("用户协议", "https://driver-portal.example/h5/app/agreement_driver.html")
        }

        override fun updateDrawState(ds: TextPaint) {
            ds.color = Color.parseColor("#222222")
            ds.isUnderlineText = false //去除下边线
        }
    }
    val userClickPolicy: ClickableSpan = object : ClickableSpan() {
        override fun onClick(widget: View) {
            Navigation.navigateToWeb("隐私政策", "https://driver-portal.example/h5/app/private_driver.html")
        }

        override fun updateDrawState(ds: TextPaint) {
            ds.color = Color.parseColor("#222222")
            ds.isUnderlineText = false
            ds.clearShadowLayer()
        }
    }

    spanableInfo.setSpan(
            ForegroundColorSpan(Color.parseColor("#999999")),
            0,
            spanableInfo.length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
    )
    // Offsets are counted in protocolStr: 《用户协议》 is indices 14 to 19 and 《隐私政策》 21 to 26, with the
    // 、 at 20 left unlinked, so editing the sentence means recounting both ranges.
    spanableInfo.setSpan(
            userClick, 14, 20,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
    )
    spanableInfo.setSpan(
            userClickPolicy, 21, 27,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
    )
    return spanableInfo
}

fun toast(msg: Any?, context: Context? = LogisticsApp.application) {
    // A null message or context, or text that is empty after toString, shows nothing.
    if (msg == null || context == null) return
    val text = msg.toString()
    if (TextUtils.isEmpty(text)) return
    if (Looper.myLooper() == Looper.getMainLooper()) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
    } else {
        // A Toast needs a Looper, so off the main thread it is posted to the main one.
        Handler(Looper.getMainLooper()).post { Toast.makeText(context, text, Toast.LENGTH_SHORT).show() }
    }
}

fun score(context: Context) {
    val uri = Uri.parse("market://details?id=" + context.packageName)
    val goMarket = Intent(Intent.ACTION_VIEW, uri)
    // NEW_TASK is required because the context may be the application rather than an Activity.
    goMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    // Checking for a handler first avoids ActivityNotFoundException on devices without a store
    // app.
    if (goMarket.resolveActivity(context.packageManager) != null) {
        context.startActivity(goMarket)
    } else {
        toast("手机未安装应用市场")
    }
}
