/*
 * Shows a loading indicator as soon as it starts and listens for EventBus messages on the main
 * thread. A "hideLoading" message hides the indicator and finishes the activity, while
 * "showLoading" shows it again.
 */
package com.app.logistics.driver.module_login.ui

import android.view.View
import com.app.logistics.driver.base.BaseActivity
import com.dianji.library.MessageEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 全局loading弹窗
 */
class LoadingActivity : BaseActivity() {

    override fun init() {
        showLoading()
    }


    override fun setView(): View {
        // The content is a bare View with nothing to draw.
        return View(this)
    }

    /**
     * 接收 EventBus 消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(messageEvent: MessageEvent) {
        // Any other message text is ignored.
        when (messageEvent.msg) {
            "hideLoading" -> {
                hideLoading()
                finish()
            }
            "showLoading" -> {
                showLoading()
            }
        }
    }

    override fun needRegister(): Boolean {
        return true
    }
}
