/*
 * Robolectric tests of the splash start cover three cases: the first-launch consent dialog and its
 * agreement links, refusal ending the process, and routing once consent is stored. Each test
 * varies three inputs: stored consent, a saved token and the jverify.phone property, which
 * tearDown clears after every test.
 */
package com.app.logistics.driver

import android.app.Activity
import android.text.Spanned
import android.text.style.ClickableSpan
import android.widget.TextView
import com.app.logistics.driver.common.NormalWebActivity
import com.app.logistics.driver.module_login.ui.LoginActivity
import com.app.logistics.driver.module_login.ui.LoginDispatchActivity
import com.app.logistics.driver.util.LoginInfoUtil
import com.baidu.mapapi.SDKInitializer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.security.Permission

@RunWith(RobolectricTestRunner::class)
class SplashTest : AppTest() {
    private val app get() = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() {
        // With the property unset, the JVerification stub treats one-tap login as unavailable, so
        // the next test starts without a phone.
        System.clearProperty("jverify.phone")
    }

    private fun dialogView(id: Int) = ShadowDialog.getLatestDialog().findViewById<TextView>(id)

    private fun splash(): Activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()

    /**
     * This takes the activity's next started intent off the queue, and if nothing was started the
     * component lookup fails with a NullPointerException.
     */
    private fun started(activity: Activity) = shadowOf(activity).nextStartedActivity.component!!.className

    @Test
    fun `first launch asks consent, the titles open the web page, agreeing stores it and routes on`() {
        val splash = splash()
        assertEquals("星途物流司机端", dialogView(R.id.tv_dialog_title).text.toString())
        assertEquals("拒绝", dialogView(R.id.tv_cancel).text.toString())
        val msg = dialogView(R.id.tv_dialog_msg).text as Spanned
        // The spans come back in no guaranteed order, so sorting them by start offset pairs them
        // with the titles in text order.
        val spans = msg.getSpans(0, msg.length, ClickableSpan::class.java).sortedBy { msg.getSpanStart(it) }
        assertEquals(listOf("《用户协议》", "《隐私政策》"), spans.map { msg.substring(msg.getSpanStart(it), msg.getSpanEnd(it)) })
        for ((span, title) in spans.zip(listOf("用户协议", "隐私政策"))) {
            span.onClick(dialogView(R.id.tv_dialog_msg))
            // Each read removes one intent from the queue, so every pass of the loop sees the page
            // that its own span opened.
            val web = shadowOf(app).nextStartedActivity
            assertEquals(NormalWebActivity::class.java.name, web.component!!.className)
            assertEquals(title, web.getStringExtra("title"))
        }
        dialogView(R.id.tv_confirm).performClick()
        assertTrue(LoginInfoUtil.hasAgree())
        // Agreeing also initializes the map SDK, and it does so with the application rather than
        // the activity.
        assertSame(app, SDKInitializer.getContext())
        // There is no token and no phone yet, so the route is the plain login screen.
        assertEquals(LoginActivity::class.java.name, started(splash))
        assertTrue(splash.isFinishing)
    }

    @Test
    fun `refusing consent ends the process`() {
        splash()
        val exit = SecurityException("exit")
        // checkExit turns the exit call into this exception so the JVM survives, and every other
        // permission check is let through so the test keeps running.
        System.setSecurityManager(object : SecurityManager() {
            override fun checkPermission(perm: Permission) {}
            override fun checkExit(status: Int) = throw exit
        })
        try {
            dialogView(R.id.tv_cancel).performClick()
        } catch (e: SecurityException) {
            assertSame(exit, e)
        } finally {
            System.setSecurityManager(null)
        }
        assertTrue(!LoginInfoUtil.hasAgree())
    }

    @Test
    fun `with consent the splash routes by login and verification`() {
        LoginInfoUtil.agree()
        assertEquals(LoginActivity::class.java.name, started(splash()))
        // A non-blank phone makes one-tap login available, which routes to the dispatch screen
        // instead.
        System.setProperty("jverify.phone", "13800000000")
        assertEquals(LoginDispatchActivity::class.java.name, started(splash()))
        // A saved token takes priority over the phone and leads straight to the Flutter activity.
        LoginInfoUtil.saveToken("t")
        val splash = splash()
        assertEquals(LogisticsFlutterActivity::class.java.name, started(splash))
        assertTrue(splash.isFinishing)
    }
}
