/*
 * Runs the one-tap login path. A phone number is supplied through the "jverify.phone" system
 * property, and LoginDispatchActivity exchanges the resulting token with DriverServer. The test
 * then checks the stored login against the server's own token and user maps. tearDown clears the
 * property so later tests run without it.
 */
package com.app.logistics.driver

import com.app.logistics.driver.module_login.ui.LoginDispatchActivity
import com.app.logistics.driver.util.LoginInfoUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.DriverServer

@RunWith(RobolectricTestRunner::class)
class LoginDispatchTest : AppTest() {
    @After
    fun tearDown() { System.clearProperty("jverify.phone") }

    @Test
    fun `one-tap login exchanges the token at the server, stores the login and opens the Flutter home`() {
        DriverServer.start()
        System.setProperty("jverify.phone", "13900000004")
        val a = Robolectric.buildActivity(LoginDispatchActivity::class.java).setup().get()
        // Login completes asynchronously, so this wait must pass before the token is read.
        waitFor { LoginInfoUtil.hasLogin() }
        assertEquals("13900000004", DriverServer.tokens[LoginInfoUtil.getToken()])
        assertEquals(DriverServer.userIds["13900000004"], userId())
        assertEquals(LogisticsFlutterActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
        assertTrue(a.isFinishing)
    }
}
