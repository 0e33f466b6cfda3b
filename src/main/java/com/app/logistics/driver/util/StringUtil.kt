/*
 * Builds styled text: one helper joins several pieces into a single SpannableString and gives each
 * piece's spans the range that piece occupies, and another returns the fixed privacy notice with
 * its two agreement titles made clickable at hard-coded character offsets.
 */
package com.app.logistics.driver.util

import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.util.SparseIntArray
import android.view.View

import com.app.logistics.driver.routes.Navigation

/**
 * Pieces are joined in argument order, and piece i's spans cover its own slice of the result: for
 * contents "ab" and "cde", the first piece's spans get 0..2 and the second's 2..5. No arguments
 * gives a plain empty string.
 */
fun formatSpannable(vararg spannable: SpannableData): CharSequence {
    if (spannable.isEmpty()) return ""
    val mutableString = StringBuilder()
    var start = 0
    val typeArray = SparseIntArray()
    spannable.forEachIndexed { i, e ->
        mutableString.append(e.content)
        typeArray.put(i, e.content.length)
    }
    val spanInfo = SpannableString(mutableString)
    var end: Int
    val spanLength = typeArray.size()
    if (spanLength <= 0) return spanInfo
    var i = 0
    do {
        val spanType = typeArray.keyAt(i)
        end = start + typeArray.valueAt(i)
        spannable[spanType].spanList.forEach {
            // INCLUSIVE_EXCLUSIVE means text later inserted at a piece's start takes that piece's
            // spans, but text inserted at its end does not.
            spanInfo.setSpan(it, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        start = end
    } while (++i < spanLength)
    return spanInfo
}

fun privacyDialogContent(): SpannableString {
    val content =
            "感谢您使用示例运输司机端App，在您使用本软件过程中，我们可能会对您的部分信息进行收集、使用和共享。请您仔细阅读" + "《用户协议》" + "与" + "《隐私政策》" + ",并确定完全了解我们对您的个人信息的处理规则，如您同意《用户协议》与《隐私政策》，请点击\"同意\"开始使用示例运输司机端App，我们会尽全力保护您的个人信息安全。"
    val spanableInfo = SpannableString(content)
    val userClick: ClickableSpan = object : ClickableSpan() {
        override fun onClick(widget: View) {
            Navigation.navigateToNormalWeb("用户协议", "https://driver-portal.example/h5/app/agreement_driver.html")
        }

        override fun updateDrawState(ds: TextPaint) {
            ds.color = Color.parseColor("#ff25b074")
            ds.isUnderlineText = false //去除下边线
        }
    }
    val userClickPolicy: ClickableSpan = object : ClickableSpan() {
        override fun onClick(widget: View) {
            Navigation.navigateToNormalWeb("隐私政策", "https://driver-portal.example/h5/app/private_driver.html")
        }

        override fun updateDrawState(ds: TextPaint) {
            ds.color = Color.parseColor("#ff25b074")
            ds.isUnderlineText = false
            ds.clearShadowLayer()
        }
    }

    spanableInfo.setSpan(
            ForegroundColorSpan(Color.parseColor("#333333")),
            0,
            spanableInfo.length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
    )
    // 第一个《用户协议》与《隐私政策》在文本中的位置
    spanableInfo.setSpan(
            userClick,
            56,
            62,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
    )
    // These ranges are counted by hand in content: 《用户协议》 runs from index 56 to 61 and 《隐私政策》 from
    // 63 to 68, so any edit to the text before them must shift both ranges.
    spanableInfo.setSpan(
            userClickPolicy,
            63,
            69,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
    )
    return spanableInfo
}
