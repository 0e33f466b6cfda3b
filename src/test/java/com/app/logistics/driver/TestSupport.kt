/*
 * Shared fixtures for the Robolectric tests. AppTest re-initializes ARouter before every test and
 * clears the login preferences after it. The top-level helpers read those preferences by
 * reflection through LoginInfoUtil's lazy delegate, pump the main looper until a condition holds,
 * and start a local MQTT broker on port 1883.
 */
package com.app.logistics.driver

import android.content.SharedPreferences
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import com.alibaba.android.arouter.launcher.ARouter
import com.app.logistics.driver.util.LoginInfoUtil
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.robolectric.Shadows.shadowOf
import java.net.Socket

/**
 * Each test gets a new Application, but the app's statics outlive it: LoginInfoUtil keeps the first
 * preferences (cleared after each test, before the next app start reads them) and ARouter the first
 * context (given the test's application).
 */
abstract class AppTest {
    @Before
    fun freshApp() {
        // Destroying first lets init take this test's application.
        ARouter.getInstance().destroy()
        ARouter.init(RuntimeEnvironment.getApplication())
    }

    @After
    fun clearPrefs() {
        // commit() writes synchronously, so the cleared values are in place before the next test's
        // splash reads them.
        loginPrefs().edit().clear().commit()
    }
}

/** The preferences LoginInfoUtil holds. */
fun loginPrefs() = (LoginInfoUtil::class.java.getDeclaredField("loginInfo\$delegate")
    .apply { isAccessible = true }.get(LoginInfoUtil) as Lazy<*>).value as SharedPreferences

/** The user id the last login stored. */
fun userId() = loginPrefs().getString("flutter.userId", null)

fun idle() = shadowOf(Looper.getMainLooper()).idle()

/** Runs the main looper until [done] holds; server and broker answers arrive on other threads. */
fun waitFor(seconds: Int = 10, done: () -> Boolean) {
    val end = System.currentTimeMillis() + seconds * 1000L
    // The loop checks every 20 ms and idles the main looper in between so posted answers run, and
    // once the deadline passes the final check fails with "timed out".
    while (!done() && System.currentTimeMillis() < end) {
        idle()
        Thread.sleep(20)
    }
    assertTrue("timed out", done())
}

/** Starts Debian's mosquitto on the broker port unless something listens there already; it stops with the tests' JVM. */
fun startBroker() {
    // Any successful TCP connect to localhost:1883 counts as a listening broker, whatever process
    // answers.
    val listening = { runCatching { Socket("127.0.0.1", 1883).close() }.isSuccess }
    if (listening()) return
    val broker = ProcessBuilder("/usr/sbin/mosquitto", "-p", "1883")
        .redirectOutput(ProcessBuilder.Redirect.DISCARD).redirectError(ProcessBuilder.Redirect.DISCARD).start()
    Runtime.getRuntime().addShutdownHook(Thread { broker.destroy() })
    waitFor(done = listening)
}
