package com.app.logistics.driver.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.app.logistics.driver.R

/**
 * A title bar view that inflates its own layout and sets it up from XML attributes: title, whether
 * and which navigation icon to show, and optional function text. Clicks on the icon and function
 * text go to a listener that each click reads at click time, so it can be attached after
 * construction.
 */
class AppBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.widget_app_bar, this, true)
        val array = context.obtainStyledAttributes(attrs, R.styleable.AppBar)
        val title = array.getString(R.styleable.AppBar_app_bar_tittle)
        // By default the navigation icon is shown and uses the black back arrow.
        val showNavi = array.getBoolean(R.styleable.AppBar_show_navi, true)
        val naviImg = array.getResourceId(R.styleable.AppBar_navi_image, R.drawable.ic_back_arrow_black)
        val funcText = array.getString(R.styleable.AppBar_func_text)
        array.recycle()
        setTitle(title ?: "")
        val naviImageView = findViewById<ImageView>(R.id.iv_navi)
        val funcTextView = funcText()
        if (showNavi) {
            naviImageView.visibility = VISIBLE
            naviImageView.setImageResource(naviImg)
        } else {
            naviImageView.visibility = GONE
        }
        naviImageView.setOnClickListener { onAppBarClickListener?.onNaviClick() }
        // Without func_text the function view gets no text and no listener; setupFunction can add
        // both later.
        if (funcText != null) {
            funcTextView.text = funcText
            funcTextView.setOnClickListener { onAppBarClickListener?.onFuncClick() }
        }
    }

    fun funcText(): TextView =
            findViewById(R.id.tv_func)

    fun setupFunction(content: String) {
        funcText().apply {
            text = content
            setOnClickListener { onAppBarClickListener?.onFuncClick() }
        }
    }

    fun showNavi(show: Boolean) {
        this.findViewById<ImageView>(R.id.iv_navi).visibility = if (show) VISIBLE else GONE
    }

    fun setTitle(title: CharSequence) {
        findViewById<TextView>(R.id.tv_title).text = title
    }

    interface OnAppBarClickListener {
        fun onNaviClick()
        fun onFuncClick()
    }

    /**
     * Declared after init, so its null initializer runs after the init block; a listener assigned
     * inside init would be overwritten.
     */
    private var onAppBarClickListener: OnAppBarClickListener? = null

    fun setupClickListener(onAppBarClickListener: OnAppBarClickListener) {
        this.onAppBarClickListener = onAppBarClickListener
    }

}
