/*
 * Checks what application start leaves ready under Robolectric, which creates and starts the app
 * before each test. Routing and the cached Flutter engine are always ready; the map and
 * verification SDKs start only once consent is stored.
 */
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
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import cn.jiguang.verifysdk.api.JVerificationInterface

@RunWith(RobolectricTestRunner::class)
class AppStartTest : AppTest() {
    @Test
    fun `app start readies ARouter and the cached engine, SDKs wait for consent`() {
        val postcard = ARouter.getInstance().build("/app/web")
        // completion fills the postcard's destination from the route table without navigating.
        LogisticsCenter.completion(postcard)
        assertEquals(WebActivity::class.java, postcard.destination)
        assertNotNull(ARouter.getInstance().build("/arouter/service/autowired").navigation())
        assertTrue(FlutterEngineCache.getInstance().get("logistics_engine")!!.dartExecutor.isExecutingDart)
        assertFalse(LoginInfoUtil.hasAgree())
        val app = RuntimeEnvironment.getApplication()
        // assertNotSame passes whether the SDK holds no context or another one, as long as it is
        // not this app.
        assertNotSame(app, SDKInitializer.getContext())
        assertNotSame(app, JVerificationInterface.getInitContext())
    }

    @Test
    fun `with consent stored the app start starts the map and verification SDKs`() {
        LoginInfoUtil.agree()
        val app = RuntimeEnvironment.getApplication() as LogisticsApp
        // onCreate is called again by hand, because the automatic start ran before consent was
        // stored.
        app.onCreate()
        assertSame(app, SDKInitializer.getContext())
        assertSame(app, JVerificationInterface.getInitContext())
    }
}
