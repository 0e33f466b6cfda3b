/*
 * Provides the launch screen, which decides where the user goes first. If agreement has not been
 * recorded, a ConfirmDialog shows the privacy text. "Refuse" ends the process. "Agree" records the
 * agreement, starts the JVerification and Baidu map SDKs, and continues. LogisticsApp skips those
 * SDKs for users who have not yet agreed. A logged-in user goes to LogisticsFlutterActivity.
 * Otherwise the user goes to LoginDispatchActivity when JVerification reports it is usable, and to
 * LoginActivity when it is not. The splash screen then finishes.
 */
package com.app.logistics.driver

import android.content.Intent
import android.view.Gravity
import android.view.View

import cn.jiguang.verifysdk.api.JVerificationInterface

import com.app.logistics.driver.base.BaseActivity
import com.app.logistics.driver.databinding.ActivitySplashBinding
import com.app.logistics.driver.module_login.ui.LoginActivity
import com.app.logistics.driver.module_login.ui.LoginDispatchActivity
import com.app.logistics.driver.util.LoginInfoUtil
import com.app.logistics.driver.util.privacyDialogContent
import com.app.logistics.driver.util.showLog
import com.app.logistics.driver.widget.ConfirmDialog
import com.baidu.mapapi.CoordType
import com.baidu.mapapi.SDKInitializer

import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

import kotlin.system.exitProcess

class SplashActivity : BaseActivity() {
    private lateinit var binding: ActivitySplashBinding
    private val countDownLatch = CountDownLatch(1)
    override fun setView(): View {
        binding = ActivitySplashBinding.inflate(layoutInflater)
        return binding.root
    }

    /**
     * Called by BaseActivity.onCreate after the content view is set.
     */
    override fun init() {
        handleAgreeDialog()
    }

    private fun handleAgreeDialog() {
        if (!LoginInfoUtil.hasAgree()) {
            ConfirmDialog.show(
                this,
                privacyDialogContent(),
                "星途物流司机端",
                "拒绝",
                "同意",
                Gravity.START,
                false,
                true,
                false, { exitProcess(0) }
            ) {
                // Agreement is stored before toMain, so later launches skip the dialog and
                // LogisticsApp starts the SDKs itself.
                LoginInfoUtil.agree()
                toMain(true)
            }
        } else {
            toMain(false)
        }
    }

    /**
     * needInitSDK is true only from the agree path, which avoids starting the SDKs twice in one
     * process.
     */
    private fun toMain(needInitSDK: Boolean) {
        if (needInitSDK) {
            initJPush()
            initBaiduMap()
        }
        if (LoginInfoUtil.hasLogin()) {
            startActivity(
                Intent(
                    this,
                    LogisticsFlutterActivity::class.java
                )
            )
        } else {
            // JVerification must already be initialized for this check. On the agree path it is
            // initialized just above; otherwise LogisticsApp initialized it earlier.
            if (JVerificationInterface.checkVerifyEnable(this)) {
                startActivity(
                    Intent(
                        this,
                        LoginDispatchActivity::class.java
                    )
                )
            } else {
                startActivity(
                    Intent(
                        this,
                        LoginActivity::class.java
                    )
                )
            }
        }
        // Finishing removes the splash from the back stack, so pressing back from the next screen
        // does not return here.
        finish()
    }

    private fun initJPush() {
        JVerificationInterface.setDebugMode(true)
        JVerificationInterface.init(this) { code, result ->
            showLog("极光认证初始化: $code--$result")
            countDownLatch.countDown()
        }
        try {
            // Blocks for up to two seconds while JVerification starts. The timeout result is
            // ignored.
            countDownLatch.await(2, TimeUnit.SECONDS)
        } catch (e: Exception) {
            showLog("count err:$e")
        }
    }

    private fun initBaiduMap() {
        SDKInitializer.initialize(application)
        SDKInitializer.setCoordType(CoordType.GCJ02)
    }
}
