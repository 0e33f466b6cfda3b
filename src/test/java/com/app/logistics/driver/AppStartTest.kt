package com.app.logistics.driver

import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.launcher.ARouter
import com.app.logistics.driver.common.WebActivity
import com.app.logistics.driver.util.LoginInfoUtil
import com.baidu.mapapi.SDKInitializer
import io.flutter.embedding.engine.FlutterEngineCache
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @Before
    fun setUp() = freshApp()

    @Test
    fun `app start readies ARouter and the cached engine, SDKs wait for consent`() {
        val postcard = ARouter.getInstance().build("/app/web")
        LogisticsCenter.completion(postcard)
        assertEquals(WebActivity::class.java, postcard.destination)
        assertNotNull(ARouter.getInstance().build("/arouter/service/autowired").navigation())
        assertTrue(FlutterEngineCache.getInstance().get("logistics_engine")!!.dartExecutor.isExecutingDart)
        assertFalse(LoginInfoUtil.hasAgree())
        assertFalse(SDKInitializer.isInitialized())
    }
}
