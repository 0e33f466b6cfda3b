/*
 * Sets up process-wide state at startup. It stores the application context, initializes ARouter,
 * then starts a FlutterEngine and caches it under "logistics_engine" so later screens can reuse an
 * engine that is already running Dart. The Baidu map SDK and JVerification start here only if the
 * user agreed on an earlier launch. On the launch where the user first agrees, SplashActivity
 * starts them instead.
 */
package com.app.logistics.driver

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context

import cn.jiguang.verifysdk.api.JVerificationInterface

import com.alibaba.android.arouter.launcher.ARouter
import com.app.logistics.driver.util.LoginInfoUtil
import com.app.logistics.driver.util.showLog
import com.baidu.mapapi.CoordType
import com.baidu.mapapi.SDKInitializer

import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.FlutterEngineCache
import io.flutter.embedding.engine.dart.DartExecutor

import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

class LogisticsApp : Application() {
    companion object {
        /**
         * Set to the Application at the start of onCreate; null before that.
         */
        @SuppressLint("StaticFieldLeak")
        var application: Context? = null
        var currentFlutterPage: String = ""
    }

    /**
     * A one-shot latch with count 1; a CountDownLatch cannot be reset, so initJPush can usefully
     * wait on it only once.
     */
    private val countDownLatch = CountDownLatch(1)

    override fun onCreate() {
        super.onCreate()
        application = this
        initARouter()
        initFlutterEngine()
        if (LoginInfoUtil.hasAgree()) {
            initBaiduMap()
            initJPush()
        }
    }

    private fun initFlutterEngine() {
        // 实例化
        val flutterEngine = FlutterEngine(this)
        // 开始执行dart代码来预热引擎
        flutterEngine.dartExecutor.executeDartEntrypoint(
            DartExecutor.DartEntrypoint.createDefault()
        )
        // 缓存创建的引擎实例，将 FlutterEngine 实例保存
        FlutterEngineCache.getInstance()
            .put("logistics_engine", flutterEngine)
    }

    private fun initARouter() {
        ARouter.openLog()
        ARouter.openDebug()
        ARouter.init(this)
    }

    private fun initBaiduMap() {
        SDKInitializer.initialize(this)
        // Every later Baidu map call in the process uses GCJ-02 coordinates.
        SDKInitializer.setCoordType(CoordType.GCJ02)
    }

    private fun initJPush() {
        JVerificationInterface.setDebugMode(true)
        JVerificationInterface.init(this) { code, result ->
            countDownLatch.countDown()
            showLog("极光认证初始化: $code--$result")
        }
        try {
            // Blocks onCreate until the init callback counts down or two seconds pass, whichever
            // comes first. The timeout result is ignored, so startup continues even if
            // JVerification has not reported.
            countDownLatch.await(2, TimeUnit.SECONDS)
        } catch (e: Exception) {
            showLog("count err:$e")
        }
    }
}
