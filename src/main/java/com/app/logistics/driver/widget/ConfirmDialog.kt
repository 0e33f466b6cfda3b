package com.app.logistics.driver.widget

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.method.LinkMovementMethod
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.app.logistics.driver.R
import com.luck.picture.lib.tools.ScreenUtils

/**
 * Shows a two-button confirm dialog from a custom layout, with the title, message and button
 * labels supplied by the caller. Each button first dismisses the dialog and then calls its
 * optional listener with the clicked view, so a listener need not dismiss it.
 */
object ConfirmDialog {
    /**
     * 通用确定取消弹窗
     * @param context 上下文
     * @param msg 消息
     * @param title 标题
     * @param cancelTxt 取消的文字（取消也不一定是真的取消，可能是其他动作）
     * @param confirmTxt 确定的文字
     * @param cancelable 是否可取消
     * @param canceledOnTouchOutside 是否可通过点击外部取消
     */
    fun show(
            context: Context,
            msg: CharSequence,
            title: String = "提示",
            cancelTxt: String = "取消",
            confirmTxt: String = "确定",
            msgGravity: Int = Gravity.CENTER,
            cancelable: Boolean = true,
            msgNeedClick:Boolean = false,
            canceledOnTouchOutside: Boolean = true,
            onNegativeClick: View.OnClickListener? = null,
            onPositiveClick: View.OnClickListener? = null
    ) {
        // A finishing or destroyed Activity cannot host the dialog's window, so nothing is shown
        // and neither callback runs.
        if (context is Activity && (context.isDestroyed || context.isFinishing)) return
        val alertDialog = AlertDialog.Builder(context).create()
        val root = LayoutInflater.from(context).inflate(R.layout.dialog_confirm, null, false)
        alertDialog.setView(root)
        alertDialog.window?.let {
            // A transparent window background and zero decor padding let the layout's own
            // background define the dialog's look.
            it.decorView.background = ColorDrawable(Color.TRANSPARENT)
            it.decorView.setPadding(0, 0, 0, 0)
            it.attributes.apply {
                // Width is 75% of the screen, e.g. 810 px on a screen 1080 px wide.
                width = (ScreenUtils.getScreenWidth(context) * 0.75f).toInt()
            }
        }
        root.findViewById<TextView>(R.id.tv_dialog_title).text = title
        val msgView = root.findViewById<TextView>(R.id.tv_dialog_msg)
        msgView.apply {
            text = msg
            gravity = msgGravity
            // Needed when msg carries ClickableSpans, such as the text from getCommonProtocol:
            // LinkMovementMethod routes taps to them, and a transparent highlight hides the press
            // colour.
            if(msgNeedClick){
                movementMethod = LinkMovementMethod.getInstance()
                highlightColor = Color.TRANSPARENT
            }
        }
        val cancelView = root.findViewById<TextView>(R.id.tv_cancel)
        cancelView.apply {
            text = cancelTxt
            setOnClickListener {
                alertDialog.dismiss()
                onNegativeClick?.onClick(it)
            }
        }
        root.findViewById<TextView>(R.id.tv_confirm).apply {
            text = confirmTxt
            setOnClickListener {
                alertDialog.dismiss()
                onPositiveClick?.onClick(it)
            }
        }

        alertDialog.setCancelable(cancelable)
        // setCanceledOnTouchOutside(true) also makes the dialog cancelable, so it is set only on a
        // cancelable dialog.
        alertDialog.setCanceledOnTouchOutside(cancelable && canceledOnTouchOutside)
        alertDialog.show()
    }
}
