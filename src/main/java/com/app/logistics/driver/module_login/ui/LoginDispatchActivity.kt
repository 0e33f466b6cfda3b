/*
 * Chooses the login path at start while showing only a centered spinner. If Jiguang verification
 * is available, it asks for one-tap auth and exchanges the token through its own LoginViewModel.
 * On success it opens LogisticsFlutterActivity and finishes. Otherwise, or on failure,
 * LoginActivity opens on top, and this page stays beneath until a "loginEvent" EventBus message
 * finishes it.
 */
package com.app.logistics.driver.module_login.ui

import android.content.Intent
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.activity.viewModels
import cn.jiguang.verifysdk.api.JVerificationInterface
import cn.jiguang.verifysdk.api.VerifyListener
import com.app.logistics.driver.LogisticsFlutterActivity
import com.app.logistics.driver.base.BaseActivity
import com.app.logistics.driver.module_login.vm.LoginViewModel
import com.dianji.library.MessageEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 一键登录分发：认证可用时走极光一键登录，否则或失败时打开普通登录页
 */
class LoginDispatchActivity : BaseActivity() {

    private val loginViewModel: LoginViewModel by viewModels()

    override fun setView(): View {
        return FrameLayout(this).apply {
            addView(
                ProgressBar(context),
                FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.CENTER
                )
            )
        }
    }

    override fun init() {
        attachView(loginViewModel)
        // Only a true value acts; this observer is the only place that moves on to the Flutter
        // screen after a token login.
        loginViewModel.loginStatusData.observe(this) {
            if (it) {
                startActivity(Intent(this, LogisticsFlutterActivity::class.java))
                finish()
            }
        }
        if (JVerificationInterface.checkVerifyEnable(this)) {
            JVerificationInterface.loginAuth(this, VerifyListener { code, content, _ ->
                // 6000: content is the login token; any other code falls back to the login screen.
                if (code == 6000) {
                    loginViewModel.loginByToken(content)
                } else {
                    toLogin()
                }
            })
        } else {
            toLogin()
        }
    }

    private fun toLogin() {
        // This page is not finished here, so it stays in the stack until the EventBus message
        // arrives.
        startActivity(Intent(this, LoginActivity::class.java))
    }

    /**
     * 接收 EventBus 消息，LoginActivity 登录成功后关闭本页
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(messageEvent: MessageEvent) {
        if (messageEvent.msg == "loginEvent") {
            finish()
        }
    }

    /**
     * Answers true; onMessageEvent receives events only while the activity is registered with
     * EventBus.
     */
    override fun needRegister(): Boolean {
        return true
    }
}
