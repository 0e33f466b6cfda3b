/*
 * Drives LogisticsFlutterActivity through the "logistics_driver" method channel as Dart would,
 * then checks the native answers, the native calls back to Dart and the activities it starts.
 * setUp saves a token before building the activity, so the home screen runs logged in. It then
 * takes the DartExecutor of the engine cached under "logistics_engine". call sends a method into
 * the channel, and sent reads back what native code invoked on it. Location tests grant both
 * location permissions and plant a GPS fix before asking. tearDown deletes the JPush alias so an
 * alias set in one test is not seen by the next.
 */
package com.app.logistics.driver

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.location.LocationManager.GPS_PROVIDER
import android.view.View
import android.view.ViewGroup
import android.net.Uri
import android.webkit.WebView
import com.luck.picture.lib.config.PictureSelectionConfig
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.tools.DoubleUtils
import java.io.File
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import cn.jpush.android.api.JPushInterface
import com.app.logistics.driver.common.WebActivity
import com.app.logistics.driver.module_login.ui.LoginDispatchActivity
import com.app.logistics.driver.preview.PhotoPreviewActivity
import com.app.logistics.driver.util.LoginInfoUtil
import io.flutter.embedding.engine.FlutterEngineCache
import io.flutter.embedding.engine.dart.DartExecutor
import org.eclipse.paho.client.mqttv3.MqttClient
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence
import org.json.JSONArray
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class FlutterHomeTest : AppTest() {
    /**
     * A getter rather than a stored value, so each access reads the application of the test that
     * is running.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Coarse and fine are granted together and echoed back in onRequestPermissionsResult, so every
     * grant array has two entries.
     */
    private val perms = arrayOf(ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION)
    private lateinit var dart: DartExecutor
    private lateinit var home: LogisticsFlutterActivity

    @Before
    fun setUp() {
        LoginInfoUtil.saveToken("t")
        // setup() takes the activity through create, start and resume. The engine is attached and
        // loginInApp has already been sent before any test body runs.
        home = Robolectric.buildActivity(LogisticsFlutterActivity::class.java).setup().get()
        // The !! fails setUp at once if the activity left no engine under this key in
        // FlutterEngineCache.
        dart = FlutterEngineCache.getInstance().get("logistics_engine")!!.dartExecutor
    }

    @After
    fun tearDown() = JPushInterface.deleteAlias(app, 1)

    /**
     * A Dart-to-native call on the app channel. The returned reply is read through answered,
     * success and errorCode.
     */
    private fun call(m: String, a: Any? = null) = dart.callFromDart("logistics_driver", m, a)
    /**
     * Keeps only invocations on the app channel with method m, in send order, and returns just
     * their arguments. An empty list means the method was never invoked.
     */
    private fun sent(m: String) = dart.invocations.filter { it.channel == "logistics_driver" && it.method == m }.map { it.arguments }
    /**
     * Sets a GPS position of 30.5, 114.25 on the shadow LocationManager. The location replies
     * carry these values as the strings "30.5" and "114.25".
     */
    private fun fix() = shadowOf(app.getSystemService(LocationManager::class.java))
        .simulateLocation(Location(GPS_PROVIDER).apply { latitude = 30.5; longitude = 114.25 })
    /**
     * Depth-first search that returns the first WebView under this view, or null when the tree has
     * none.
     */
    private fun View.sysWeb(): WebView? = this as? WebView
        ?: (this as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).sysWeb() } }
    /**
     * Builds a WebActivity with the given url extra and returns the shadow of its WebView, so
     * tests can read what was loaded.
     */
    private fun web(url: String) = shadowOf(Robolectric.buildActivity(WebActivity::class.java,
        Intent(app, WebActivity::class.java).putExtra("url", url)).setup().get().window.decorView.sysWeb())

    @Test
    fun `flutter home takes the cached engine, adds the location plugin and sends loginInApp`() {
        // assertSame checks identity: the activity must reuse the cached engine object, not build
        // a new one.
        assertSame(FlutterEngineCache.getInstance().get("logistics_engine"), home.flutterEngine)
        // listOf(null) means loginInApp was sent exactly once, with no arguments.
        assertEquals(listOf(null), sent("loginInApp"))
        shadowOf(app).grantPermissions(*perms)
        fix()
        // This call goes to the separate "cargo_location" channel, so an answer shows that the
        // activity registered the location plugin on this engine.
        val r = dart.callFromDart("cargo_location", "getLocation")
        // The fix arrives asynchronously, so the reply is awaited before success is read.
        waitFor { r.answered }
        assertEquals(mapOf("lat" to "30.5", "lng" to "114.25"), r.success)
    }

    @Test
    fun `locationApp asks for location and answers the current fix`() {
        shadowOf(app).grantPermissions(*perms)
        fix()
        val r = call("locationApp")
        // locationApp asks for permission with RC_LOCATION even though the shadow app already
        // holds both permissions.
        assertEquals(LogisticsFlutterActivity.RC_LOCATION, shadowOf(home).lastRequestedPermission.requestCode)
        // Both grant results are 0, which is PERMISSION_GRANTED.
        home.onRequestPermissionsResult(LogisticsFlutterActivity.RC_LOCATION, perms, intArrayOf(0, 0))
        waitFor { r.answered }
        assertEquals(mapOf("lat" to "30.5", "lng" to "114.25"), r.success)
    }

    @Test
    fun `locationApp without permission answers zeros`() {
        fix()
        val r = call("locationApp")
        // Both results are -1, PERMISSION_DENIED. A denial still answers, with "0" for both
        // coordinates rather than an error, and it answers without any wait.
        home.onRequestPermissionsResult(LogisticsFlutterActivity.RC_LOCATION, perms, intArrayOf(-1, -1))
        assertEquals(mapOf("lat" to "0", "lng" to "0"), r.success)
    }

    @Test
    fun `loginOut and toLogin clear the login and open the dispatcher on a cleared task`() {
        // Only these two bits are compared, so other flags on the started intent do not fail the
        // test.
        val flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        for (m in listOf("loginOut", "toLogin")) {
            // The token and alias are set again on each pass, so both method names are checked
            // from the same logged-in start.
            LoginInfoUtil.saveToken("t")
            JPushInterface.setAlias(app, 0, "u")
            call(m)
            assertFalse(LoginInfoUtil.hasLogin())
            assertNull(JPushInterface.getAlias())
            // nextStartedActivity removes the intent it returns, so each pass reads the intent its
            // own call started.
            val i = shadowOf(app).nextStartedActivity
            assertEquals(LoginDispatchActivity::class.java.name, i.component!!.className)
            assertEquals(flags, i.flags and flags)
        }
    }

    @Test
    fun `setAlias and deleteAlias set and drop the JPush alias and clear notifications`() {
        // userId arrives as the Int 42 and is stored as the alias string "42".
        call("setAlias", mapOf("userId" to 42))
        assertEquals("42", JPushInterface.getAlias())
        val nm = app.getSystemService(NotificationManager::class.java)
        // A posted notification lets the test show that deleteAlias also cancels notifications,
        // leaving the shadow manager with none.
        nm.notify(1, Notification())
        call("deleteAlias")
        assertNull(JPushInterface.getAlias())
        assertEquals(0, shadowOf(nm).size())
    }

    @Test
    fun `gotoAppWebView opens WebActivity titled, loading the URL, its file chooser handing back a pick`() {
        call("gotoAppWebView", mapOf("title" to "帮助", "url" to "https://x.cn/a"))
        // The intent started by gotoAppWebView is fed into a new WebActivity, so the title and url
        // it carries are what the screen shows and loads.
        val w = Robolectric.buildActivity(WebActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        assertEquals("帮助", w.findViewById<TextView>(R.id.tv_title).text.toString())
        val sys = w.window.decorView.sysWeb()!!
        assertEquals("https://x.cn/a", shadowOf(sys).lastLoadedUrl)
        var picked: Array<Uri>? = null
        // Resets the picker's debounce timestamp by reflection. Without this, an open soon after
        // another is ignored and onShowFileChooser would start no picker.
        DoubleUtils::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, 0)
        // The lambda plays the page's ValueCallback, storing what the chooser hands back in
        // picked.
        shadowOf(sys).webChromeClient.onShowFileChooser(sys, { picked = it }, null)
        // Fires the static picker listener with one medium whose path is set, as the selector does
        // on completion. The chooser must turn that path into a file Uri.
        PictureSelectionConfig.listener.onResult(listOf(LocalMedia().apply { path = "/sdcard/a.jpg" }))
        assertEquals(Uri.fromFile(File("/sdcard/a.jpg")), picked!!.single())
    }

    @Test
    fun `WebActivity loads http addresses as URLs and other text as HTML`() {
        // Text starting with http is loaded as a URL.
        assertEquals("http://x.cn/p?q=1", web("http://x.cn/p?q=1").lastLoadedUrl)
        // An HTML fragment, an address without a scheme and the empty string all go through
        // loadDataWithBaseURL. So "x.cn/p" shows as text, not as a page.
        for (text in listOf("<p>你好</p>", "x.cn/p", "")) {
            val w = web(text)
            assertNull(w.lastLoadedUrl)
            // The data is passed unchanged, the empty string included.
            assertEquals(text, w.lastLoadDataWithBaseURL.data)
            assertEquals("text/html", w.lastLoadDataWithBaseURL.mimeType)
        }
    }

    @Test
    fun `MQTT messages reach Flutter as MQTTEvent until unsubscribed or disconnected`() {
        startBroker()
        // A random suffix keeps messages from other tests or runs off these topics.
        val t = "cargo/" + UUID.randomUUID()
        val pub = MqttClient("tcp://127.0.0.1:1883", MqttClient.generateClientId(), MemoryPersistence()).apply { connect() }
        // QoS 1 and not retained, so a message reaches only clients subscribed when it is
        // published.
        fun pub(topic: String, s: String) = pub.publish(topic, s.toByteArray(), 1, false)
        // Asserts that a topic is silent. First, pending deliveries are left to settle; then one
        // more publish must not raise the MQTTEvent count. The 600 ms sleeps give the broker time
        // to deliver before the main looper is idled.
        fun quiet(topic: String) {
            Thread.sleep(600); idle()
            val n = sent("MQTTEvent").size
            pub(topic, "late"); Thread.sleep(600); idle()
            assertEquals(n, sent("MQTTEvent").size)
        }
        // Two topics share the clientId "d". Later steps show that dropping one leaves the other
        // delivering.
        call("subscriptionMQTTTopic", mapOf("topicName" to "$t/a", "clientId" to "d"))
        call("subscriptionMQTTTopic", mapOf("topicName" to "$t/b", "clientId" to "d"))
        // Publishing inside the wait repeats the message until the subscription is live, since
        // subscribing finishes asynchronously.
        waitFor { pub("$t/a", "hi"); sent("MQTTEvent").isNotEmpty() }
        // The event argument is the raw payload string, with no topic attached.
        assertEquals("hi", sent("MQTTEvent")[0])
        call("unsubscribeMqtt", mapOf("topic" to "$t/a"))
        quiet("$t/a")
        // Checked by membership, not index, because repeated "hi" messages from the earlier wait
        // can also be in the list.
        waitFor { pub("$t/b", "yo"); "yo" in sent("MQTTEvent") }
        // Disconnecting stops delivery on every topic, including $t/b, which was never
        // unsubscribed.
        call("disConnectSubscriptionMQTT")
        quiet("$t/b")
        pub.disconnect(); pub.close()
    }

    @Test
    fun `searchAddressText sends the suggestions as JSON`() {
        call("searchAddressText", mapOf("keyword" to "北京南", "city" to "北京"))
        idle()
        // The result is sent once, as a JSON array string; only the first suggestion is checked.
        val o = JSONArray(sent("searchAddressResult").single() as String).getJSONObject(0)
        // lat and lng are compared as strings read from the JSON.
        assertEquals(listOf("北京南站", "北京市丰台区永外大街车站路12号", "39.865246", "116.378517"),
            listOf("quickAddress", "address", "lat", "lng").map { o.getString(it) })
    }

    @Test
    fun `searchAddressText without suggestions sends nothing`() {
        // A keyword with no suggestions produces no searchAddressResult call at all, not an empty
        // array.
        call("searchAddressText", mapOf("keyword" to "火星", "city" to "北京"))
        idle()
        assertTrue(sent("searchAddressResult").isEmpty())
    }

    @Test
    fun `photoPreview pages the images with an i of n label and closes`() {
        // index is zero-based: 1 selects the second of three images.
        call("photoPreview", mapOf("imgList" to arrayListOf("/a.jpg", "/b.jpg", "/c.jpg"), "index" to 1))
        val p = Robolectric.buildActivity(PhotoPreviewActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        val label = p.findViewById<TextView>(R.id.tv_index)
        // The label shows the one-based position over the count, so index 1 of 3 reads "2/3".
        assertEquals("2/3", label.text.toString())
        // Moving the pager to item 2 must update the label to "3/3".
        p.findViewById<ViewPager>(R.id.pager_photo).currentItem = 2
        assertEquals("3/3", label.text.toString())
        p.findViewById<View>(R.id.iv_finish).performClick()
        assertTrue(p.isFinishing)
    }
}
