/*
 * Builds a horizontal row of four equal-width text buttons in code, each with its own id. Each
 * click goes to one method of OnLoginTypeClickListener. The listener defaults to the hosting
 * context and can be replaced later.
 */
package com.dianji.library.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

import com.app.logistics.driver.R

/**
 * Row of the other login ways (一键登录, 微信登录, 验证码登录, 密码登录) shown under the login pages.
 */
class LoginTypeLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    interface OnLoginTypeClickListener {
        fun onQuickClick()
        fun onWxClick()
        fun onCodeClick()
        fun onPwdClick()
    }

    /**
     * The hosting context is the listener when it implements it (LoginActivity does), as the layout
     * is declared in XML and nobody hands one over.
     */
    var onLoginTypeClickListener: OnLoginTypeClickListener? = context as? OnLoginTypeClickListener

    init {
        orientation = LinearLayout.HORIZONTAL
        gravity = Gravity.CENTER
        // Each lambda reads the property at click time, so a listener assigned after construction
        // still works, and a null listener makes clicks do nothing.
        addType(R.id.login_type_quick, "一键登录") { onLoginTypeClickListener?.onQuickClick() }
        addType(R.id.login_type_wx, "微信登录") { onLoginTypeClickListener?.onWxClick() }
        addType(R.id.login_type_code, "验证码登录") { onLoginTypeClickListener?.onCodeClick() }
        addType(R.id.login_type_pwd, "密码登录") { onLoginTypeClickListener?.onPwdClick() }
    }

    private fun addType(viewId: Int, label: String, onClick: () -> Unit) {
        // 12 dp converted to pixels; at density 3 this gives 36 px above and below each label.
        val padding = (12 * resources.displayMetrics.density).toInt()
        val textView = TextView(context).apply {
            id = viewId
            text = label
            gravity = Gravity.CENTER
            setTextColor(Color.parseColor("#999999"))
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
            setPadding(0, padding, 0, padding)
            setOnClickListener { onClick() }
        }
        // Width 0 with weight 1 splits the row evenly among the four labels.
        addView(textView, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
    }
}
