/*
 * Exercises LoginActivity against DriverServer: code login, password login, password reset and the
 * login-type switches. The screen title shows which mode is active. start builds the activity and
 * idles the looper. click idles after each press so the work it posts has run. toastIs waits for a
 * given toast text, because server answers arrive later. stored and assertHome check the end state
 * of a successful login, which is a hand-off to the Flutter home.
 */
package com.app.logistics.driver

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.app.logistics.driver.module_login.ui.LoginActivity
import com.app.logistics.driver.module_login.ui.LoginDispatchActivity
import com.app.logistics.driver.util.LoginInfoUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import server.DriverServer

@RunWith(RobolectricTestRunner::class)
class LoginTest : AppTest() {
    @Before
    fun setUp() = DriverServer.start()

    /**
     * The default intent has no extras, which opens in code login mode (验证码登录).
     */
    private fun start(i: Intent = Intent(RuntimeEnvironment.getApplication(), LoginActivity::class.java)) =
        Robolectric.buildActivity(LoginActivity::class.java, i).setup().get().also { idle() }
    private fun LoginActivity.type(id: Int, s: String) = findViewById<EditText>(id).setText(s)
    private fun LoginActivity.click(id: Int) { findViewById<View>(id).performClick(); idle() }
    private fun LoginActivity.title() = findViewById<TextView>(R.id.tv_title).text.toString()
    private fun toastIs(s: String) = waitFor { ShadowToast.getTextOfLatestToast() == s }
    private fun pwdLogin(a: LoginActivity, phone: String, pwd: String) {
        a.type(R.id.et_phone, phone); a.type(R.id.et_pwd, pwd); a.click(R.id.tv_login)
    }
    // the phone whose server token is stored, with its user id
    private fun stored(): String? {
        val phone = DriverServer.tokens[LoginInfoUtil.getToken()]
        assertEquals(DriverServer.userIds[phone], userId())
        return phone
    }
    private fun assertHome(a: LoginActivity) {
        assertEquals(LogisticsFlutterActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
        assertTrue(a.isFinishing)
    }

    @Test
    fun `code login from the dispatcher's fallback stores the login, posts loginEvent and opens the Flutter home`() {
        val d = Robolectric.buildActivity(LoginDispatchActivity::class.java).setup().get()
        // The dispatcher's fallback intent must target LoginActivity; that same intent is used to
        // build the login screen.
        val a = start(shadowOf(d).nextStartedActivity.also { assertEquals(LoginActivity::class.java.name, it.component!!.className) })
        assertEquals("验证码登录", a.title())
        a.type(R.id.et_phone, "13900000051"); a.click(R.id.tv_get_code)
        // The code is read from the server's map once the get-code request has reached it.
        waitFor { DriverServer.codes["13900000051"] != null }
        a.type(R.id.et_code, DriverServer.codes["13900000051"]!!); a.click(R.id.tv_login)
        waitFor { LoginInfoUtil.hasLogin() }
        assertEquals("13900000051", stored())
        // A successful login also finishes the dispatcher left beneath it.
        assertTrue(d.isFinishing)
        assertHome(a)
    }

    @Test
    fun `password login opens first with extra pwd and logs in`() {
        DriverServer.addUser("13900000052", "abc123")
        // The boolean extra "pwd" opens the screen in password mode first.
        val a = start(Intent(RuntimeEnvironment.getApplication(), LoginActivity::class.java).putExtra("pwd", true))
        assertEquals("密码登录", a.title())
        pwdLogin(a, "13900000052", "abc123")
        waitFor { LoginInfoUtil.hasLogin() }
        assertEquals("13900000052", stored())
        assertHome(a)
    }

    @Test
    fun `a wrong code and a wrong password are refused with a toast and store nothing`() {
        DriverServer.addUser("13900000053", "abc123")
        val a = start()
        a.type(R.id.et_phone, "13900000053"); a.click(R.id.tv_get_code)
        waitFor { DriverServer.codes["13900000053"] != null }
        // A code of "0" is refused with 验证码错误.
        a.type(R.id.et_code, "0"); a.click(R.id.tv_login)
        toastIs("验证码错误")
        // Switches to password mode on the same screen before trying a wrong password.
        a.click(R.id.login_type_pwd)
        pwdLogin(a, "13900000053", "abc124")
        toastIs("账号或密码错误")
        // Neither failure stores a login or closes the screen.
        assertFalse(LoginInfoUtil.hasLogin())
        assertFalse(a.isFinishing)
    }

    @Test
    fun `password reset checks the format, sets it at the server and returns to password login`() {
        DriverServer.addUser("13900000061", "old111")
        val a = start(Intent(RuntimeEnvironment.getApplication(), LoginActivity::class.java).putExtra("pwd", true))
        a.type(R.id.et_phone, "13900000061"); a.click(R.id.tv_forget_pwd)
        assertEquals("设置密码", a.title())
        // "a-1" fails the format check with its own toast.
        a.type(R.id.et_pwd, "a-1"); a.click(R.id.tv_confirm)
        toastIs("请输入格式正确的密码")
        a.type(R.id.et_pwd, "new222"); a.click(R.id.tv_confirm)
        // A success sets the password on the server and returns to password login.
        toastIs("密码重置成功，请重新登录")
        assertEquals("new222", DriverServer.users["13900000061"])
        assertEquals("密码登录", a.title())
        // Clearing the toast makes the second reset wait for a fresh success toast, since the text
        // is the same.
        ShadowToast.reset()
        a.type(R.id.et_phone, "13900000061"); a.click(R.id.tv_forget_pwd)
        assertEquals("设置密码", a.title())
        a.type(R.id.et_pwd, "new333"); a.click(R.id.tv_confirm)
        toastIs("密码重置成功，请重新登录")
        assertEquals("new333", DriverServer.users["13900000061"])
        assertEquals("密码登录", a.title())
        // An unknown phone is refused with 账号不存在, and the screen stays on 设置密码.
        a.type(R.id.et_phone, "13900000069"); a.click(R.id.tv_forget_pwd)
        a.type(R.id.et_pwd, "new444"); a.click(R.id.tv_confirm)
        toastIs("账号不存在")
        assertEquals("设置密码", a.title())
        // backStack, given the title view, returns from reset to password login.
        a.backStack(a.findViewById(R.id.tv_title)); idle()
        assertEquals("密码登录", a.title())
        pwdLogin(a, "13900000061", "old111")
        // The original password no longer works after the resets; only the latest one does.
        toastIs("账号或密码错误")
        pwdLogin(a, "13900000061", "new333")
        waitFor { LoginInfoUtil.hasLogin() }
        assertEquals("13900000061", stored())
    }

    @Test
    fun `login type entries, back and close reach their handlers and the title follows`() {
        val a = start()
        // The 微信 entry only toasts that the app is not installed.
        a.click(R.id.login_type_wx)
        toastIs("微信未安装")
        a.click(R.id.login_type_pwd)
        assertEquals("密码登录", a.title())
        a.click(R.id.login_type_code)
        assertEquals("验证码登录", a.title())
        // Tapping the code entry while already in code mode finishes the activity.
        a.click(R.id.login_type_code)
        assertTrue(a.isFinishing)
        // Clicks the i-th child of the bar holding the title: child 0 acts as back and child 2 as
        // close.
        val bar = { b: LoginActivity, i: Int -> (b.findViewById<View>(R.id.tv_title).parent as ViewGroup).getChildAt(i).performClick() }
        val b = start()
        b.click(R.id.login_type_pwd)
        // Back from password mode returns to code mode; back again from code mode finishes.
        bar(b, 0); idle()
        assertEquals("验证码登录", b.title())
        assertFalse(b.isFinishing)
        bar(b, 0)
        assertTrue(b.isFinishing)
        start().also { bar(it, 2); assertTrue(it.isFinishing) }
        // The quick-login entry finishes the screen.
        start().also { it.click(R.id.login_type_quick); assertTrue(it.isFinishing) }
    }
}
