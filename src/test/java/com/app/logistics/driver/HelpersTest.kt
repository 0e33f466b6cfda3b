/*
 * Checks helpers used outside the Flutter screens: Navigation routing and its login gate, plain
 * and titled web pages, spannable text, toasts, intents that need an installed handler, and
 * ConfirmDialog. next takes started intents from the shadow application one at a time. find walks
 * a view tree for the first view of a class. No token is stored at the start of a test unless the
 * test saves one, which is why needLogin is true at first.
 */
package com.app.logistics.driver

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.text.Spanned
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import com.app.logistics.driver.common.NormalWebActivity
import com.app.logistics.driver.common.WebActivity
import com.app.logistics.driver.module_login.ui.LoginDispatchActivity
import com.app.logistics.driver.routes.Navigation
import com.app.logistics.driver.routes.ROUTE_WEB
import com.app.logistics.driver.util.LoginInfoUtil
import com.app.logistics.driver.util.SpannableData
import com.app.logistics.driver.util.formatSpannable
import com.app.logistics.driver.util.getCommonProtocol
import com.app.logistics.driver.util.needLogin
import com.app.logistics.driver.util.score
import com.app.logistics.driver.util.toast
import com.app.logistics.driver.widget.ConfirmDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class HelpersTest : AppTest() {
    private val app get() = RuntimeEnvironment.getApplication()

    private fun next() = shadowOf(app).nextStartedActivity

    /**
     * Depth-first: returns the view itself when it matches, else the first match among its
     * children, else null.
     */
    private fun <T> find(view: View, type: Class<T>): T? = if (type.isInstance(view)) type.cast(view)
    else (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it), type) } }

    @Test
    fun `plain web page has a titled app bar, loads its page and closes`() {
        // Only the navigation helper is called; the intent it starts is then used to build
        // NormalWebActivity.
        Navigation.navigateToNormalWeb("用户协议", "https://example.org/a")
        val activity = Robolectric.buildActivity(NormalWebActivity::class.java, next()).setup().get()
        assertEquals("用户协议", activity.findViewById<TextView>(R.id.tv_title).text.toString())
        val web = find(activity.window.decorView, WebView::class.java)!!
        assertEquals("https://example.org/a", shadowOf(web).lastLoadedUrl)
        // Clicking iv_navi must finish the page.
        activity.findViewById<View>(R.id.iv_navi).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun `navigate goes to the login dispatcher when a needed login is missing`() {
        assertTrue(needLogin())
        // With needLogin = true and no token, the dispatcher is started instead of the requested
        // route.
        Navigation.navigate(ROUTE_WEB, bundleOf("url" to "u"), needLogin = true)
        assertEquals(LoginDispatchActivity::class.java.name, next().component!!.className)
        LoginInfoUtil.saveToken("t")
        assertFalse(needLogin())
        // Once a token is saved, the same call reaches WebActivity, with the bundle's url copied
        // into the intent extras.
        Navigation.navigate(ROUTE_WEB, bundleOf("url" to "u"), needLogin = true)
        val web = next()
        assertEquals(WebActivity::class.java.name, web.component!!.className)
        assertEquals("u", web.getStringExtra("url"))
    }

    @Test
    fun `spannable helpers span each part over its own range and link the protocol titles`() {
        // With no parts the result is the empty string.
        assertEquals("", formatSpannable())
        val a = ForegroundColorSpan(1)
        val b = ForegroundColorSpan(2)
        // Parts are appended in order and each span covers only its own text: "ab" runs from 0 to
        // 2 and "cde" from 2 to 5.
        val s = formatSpannable(SpannableData("ab", listOf(a)), SpannableData("cde", listOf(b))) as Spanned
        assertEquals(listOf(0, 2, 2, 5), listOf(s.getSpanStart(a), s.getSpanEnd(a), s.getSpanStart(b), s.getSpanEnd(b)))
        val text = getCommonProtocol()
        // Spans are sorted by start, so index 0 is the first title in the text and index 1 the
        // second.
        val spans = text.getSpans(0, text.length, ClickableSpan::class.java).sortedBy { text.getSpanStart(it) }
        assertEquals(listOf("《用户协议》", "《隐私政策》"), spans.map { text.substring(text.getSpanStart(it), text.getSpanEnd(it)) })
        // Clicking the second link opens WebActivity titled with the policy name, without its
        // brackets.
        spans[1].onClick(View(app))
        val web = next()
        assertEquals(WebActivity::class.java.name, web.component!!.className)
        assertEquals("隐私政策", web.getStringExtra("title"))
    }

    @Test
    fun `browser, dialer and store open only with a handler, else toast, and empty input does nothing`() {
        // null and empty text must return without throwing.
        toast(null)
        toast("")
        // A toast from a non-main thread must still show. The worker is joined for up to 5 s, then
        // the main looper is idled so a posted toast can appear.
        val worker = thread(isDaemon = true) { toast("后台") }.apply { join(5000) }
        // reset clears the toast so the following empty-input checks start with none.
        assertFalse(worker.isAlive); idle(); assertEquals("后台", ShadowToast.getTextOfLatestToast()); ShadowToast.reset()
        // An empty URL and a null number start nothing and show no toast.
        Navigation.navigationToBrowser("", app)
        Navigation.tel(null, app)
        assertNull(ShadowToast.getLatestToast())
        assertNull(next())
        // No activity resolves these intents yet, so each one falls back to its toast.
        Navigation.navigationToBrowser("https://example.org", app)
        assertEquals("链接错误或无浏览器", ShadowToast.getTextOfLatestToast())
        Navigation.tel("05120000000", app)
        assertEquals("拨打电话失败", ShadowToast.getTextOfLatestToast())
        // score also toasts when no app market can be opened.
        score(app)
        assertEquals("手机未安装应用市场", ShadowToast.getTextOfLatestToast())
        val dial = Intent(Intent.ACTION_DIAL, Uri.parse("tel:05120000000"))
        // Registers a dialer for exactly this ACTION_DIAL intent, so tel now resolves and starts
        // it.
        shadowOf(app.packageManager).addResolveInfoForIntent(dial, ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "dialer"; name = "Dialer" }
        })
        Navigation.tel("05120000000", app)
        // The started intent keeps the tel: Uri.
        assertEquals(dial.data, next().data)
    }

    @Test
    fun `confirm dialog shows its texts, closes before calling back, skips a finishing activity`() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        var closedFirst = false
        // The callback records whether the dialog was already dismissed when it ran.
        ConfirmDialog.show(activity, "内容", onPositiveClick = { closedFirst = !ShadowDialog.getLatestDialog().isShowing })
        val dialog = ShadowDialog.getLatestDialog()
        // When only the message is given, the title and buttons default to 提示, 取消 and 确定.
        assertEquals(listOf("提示", "内容", "取消", "确定"), listOf(R.id.tv_dialog_title, R.id.tv_dialog_msg, R.id.tv_cancel, R.id.tv_confirm)
            .map { dialog.findViewById<TextView>(it).text.toString() })
        dialog.findViewById<View>(R.id.tv_confirm).performClick()
        // Confirm dismisses the dialog before onPositiveClick runs.
        assertTrue(closedFirst)
        activity.finish()
        // For a finishing activity show does nothing, so the latest dialog is still the first one.
        ConfirmDialog.show(activity, "again")
        assertSame(dialog, ShadowDialog.getLatestDialog())
    }
}
