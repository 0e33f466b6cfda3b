/*
 * Drives the app once by hand and asserts nothing. It starts DriverServer, stores a token if one
 * is given, launches SplashActivity, and prints the visible text of the current activity and of
 * any showing dialog. With a tap property it clicks one matching view and follows at most one
 * newly started activity, then prints again.
 */
package com.app.logistics.driver

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.app.logistics.driver.util.LoginInfoUtil
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import server.DriverServer

/**
 * Starts the app under Robolectric, its host, as Android does: LogisticsApp, then the launcher
 * SplashActivity, with the server replacement listening; prints what the screen shows.
 * -Dtap=<text> taps the view showing that text, -Dtoken=<token> stores a login before the start.
 */
@RunWith(RobolectricTestRunner::class)
class Start {
    @Test
    fun start() {
        DriverServer.start()
        System.getProperty("token")?.let { LoginInfoUtil.saveToken(it) }
        var activity: Activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // Idling the main looper runs the tasks posted during setup before the screen is read.
        shadowOf(activity.mainLooper).idle()
        show(activity)
        val tap = System.getProperty("tap") ?: return
        val dialog = ShadowDialog.getLatestDialog()
        // A showing dialog covers the activity, so the tap text is looked for in the dialog first
        // and otherwise in the activity's window.
        val root = if (dialog?.isShowing == true) dialog.window!!.decorView else activity.window.decorView
        // find needs exact text and, unlike texts, does not skip hidden views; the first
        // depth-first match is clicked.
        find(root, tap)?.performClick() ?: return println("nothing shows \"$tap\"")
        shadowOf(activity.mainLooper).idle()
        // If nothing was started, the same screen is printed again after the click; otherwise the
        // started intent is built into a real activity, so only one hop is followed.
        val next = shadowOf(activity).nextStartedActivity ?: return show(activity)
        activity = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next).setup().get()
        shadowOf(activity.mainLooper).idle()
        show(activity)
    }

    private fun show(activity: Activity) {
        println("== ${activity.javaClass.simpleName}${if (activity.isFinishing) " (finishing)" else ""}")
        texts(activity.window.decorView).forEach { println(it) }
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let { dialog ->
            println("== dialog")
            texts(dialog.window!!.decorView).forEach { println(it) }
        }
    }

    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        // Buttons and edit fields are TextViews too, so their text prints as well; empty texts are
        // dropped, and a hidden group hides its whole subtree.
        view is TextView -> listOf(view.text.toString()).filter { it.isNotEmpty() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun find(view: View, text: String): View? = when {
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }
}
