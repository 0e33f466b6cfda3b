/*
 * Runs Flutter home jobs that reach DriverServer: periodic GPS upload, payment, and a face check
 * with image upload. Each test logs in a fresh random phone by password through Api, saves that
 * login, builds the home activity and registers for EventBus events. tearDown unregisters,
 * destroys the activity unless the test already did, resets the RxJava scheduler hooks and clears
 * liveness.frame. Server lists are filtered by this test's phone or order id, so other tests' data
 * does not interfere.
 */
package com.app.logistics.driver

import android.Manifest.permission.*
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import com.app.logistics.driver.icbcPay.PayResultHandler
import com.app.logistics.driver.module_login.ui.LoadingActivity
import com.app.logistics.driver.net.Api
import com.app.logistics.driver.util.LoginInfoUtil
import com.dianji.library.MessageEvent
import com.icbc.paysdk.ICBCAPI
import com.sensetime.liveness.motion.ImageManager
import com.sensetime.liveness.motion.MotionLivenessActivity
import io.flutter.embedding.engine.FlutterEngineCache
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment.getApplication
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast.getTextOfLatestToast
import server.DriverServer
import java.awt.image.BufferedImage
import java.io.File
import java.security.MessageDigest
import java.util.concurrent.TimeUnit.SECONDS
import javax.imageio.ImageIO

@RunWith(RobolectricTestRunner::class)
class ServerJobsTest : AppTest() {
    /**
     * 139 followed by eight random digits, so each test instance logs in as a new user.
     */
    private val phone = "139" + (10000000..99999999).random()
    private lateinit var ctl: ActivityController<LogisticsFlutterActivity>
    private val act get() = ctl.get()
    /**
     * A getter, so each use reads the engine cached at that moment.
     */
    private val dart get() = FlutterEngineCache.getInstance().get("logistics_engine")!!.dartExecutor
    private val events = mutableListOf<MessageEvent>()
    @Subscribe fun on(e: MessageEvent) { events += e }
    private fun call(m: String, a: Any? = null) = dart.callFromDart("logistics_driver", m, a)
    /**
     * Random order ids keep each test's orders apart on the shared server.
     */
    private fun id() = (1000..999999).random()

    @Before fun setUp() {
        DriverServer.start(); DriverServer.addUser(phone, "abc123")
        // blockingFirst waits for the login response, so the token is saved before the activity
        // starts.
        LoginInfoUtil.saveLoginInfo(Api.get().loginByPwd(phone, "abc123").blockingFirst())
        ctl = Robolectric.buildActivity(LogisticsFlutterActivity::class.java).setup(); EventBus.getDefault().register(this)
    }

    @After fun tearDown() {
        EventBus.getDefault().unregister(this); if (!act.isDestroyed) ctl.destroy(); RxJavaPlugins.reset(); System.clearProperty("liveness.frame")
    }

    @Test fun `startLocation uploads a fix at once and every 60 s until endLocation`() {
        val ts = TestScheduler()
        // Both io and computation work run on the TestScheduler, so time moves only when run
        // advances it.
        RxJavaPlugins.setIoSchedulerHandler { ts }; RxJavaPlugins.setComputationSchedulerHandler { ts }
        // Advances virtual time by s seconds, then alternates scheduler actions and looper idling
        // three times so work passed between threads completes.
        fun run(s: Long) { ts.advanceTimeBy(s, SECONDS); repeat(3) { ts.triggerActions(); idle() } }
        val perms = arrayOf(ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION)
        shadowOf(getApplication()).grantPermissions(*perms)
        shadowOf(getApplication().getSystemService(LocationManager::class.java))
            .simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { latitude = 31.23; longitude = 121.47 })
        val mine = { DriverServer.gpsPoints.filter { it.phone == phone } }
        // Request code 100 with both grants starts the uploads, and run(0) flushes the immediate
        // one.
        call("startLocation"); act.onRequestPermissionsResult(100, perms, intArrayOf(0, 0)); run(0)
        assertEquals(listOf(DriverServer.GpsPoint(phone, "31.23", "121.47")), mine())
        // One more point after 60 s of virtual time.
        run(60); assertEquals(2, mine().size)
        // After endLocation, 120 s pass with no upload.
        call("endLocation"); run(120); assertEquals(2, mine().size)
        call("startLocation"); act.onRequestPermissionsResult(100, perms, intArrayOf(0, 0)); run(0)
        // The restart adds its immediate point, making 3. Destroying the activity then stops the
        // timer, so 60 s later the count is still 3.
        ctl.destroy(); run(60); assertEquals(3, mine().size)
    }

    @Test fun `toPay type 3 goes to ICBC and back through PayResultHandler, others to AliPay`() {
        val a = id(); val b = id()
        call("toPay", mapOf("payType" to 3, "orderMainId" to a))
        // CURRENT_ID is set to the order before the handler runs, so waiting on it shows the pay
        // data has arrived.
        waitFor { PayResultHandler.CURRENT_ID == a }
        val sent = shadowOf(act).nextStartedActivity
        assertEquals(ICBCAPI.ACTION_PAY_RESULT, sent.action)
        // Feeding the intent back into PayResultHandler makes the home send payResult to Dart with
        // paySuccess false and the order id.
        Robolectric.buildActivity(PayResultHandler::class.java, sent).setup()
        assertEquals(mapOf("paySuccess" to false, "id" to a), dart.invocations.last().arguments)
        // payType 1 takes the other path, which also ends in payResult with false for order b.
        call("toPay", mapOf("payType" to 1, "orderMainId" to b))
        waitFor { dart.invocations.last().arguments == mapOf("paySuccess" to false, "id" to b) }
        assertEquals("payResult", dart.invocations.last().method)
    }

    @Test fun `pay answers without data or refused end in a toast and no SDK call`() {
        // A paid order gets an answer without data, which shows a toast mentioning "data".
        val a = id(); DriverServer.markPaid(a)
        call("toPay", mapOf("payType" to 3, "orderMainId" to a))
        waitFor { getTextOfLatestToast()?.contains("data") == true }
        // A missing orderMainId toasts 缺少订单号.
        call("toPay", mapOf("payType" to 3))
        waitFor { getTextOfLatestToast() == "缺少订单号" }
        // A bad token is refused with 登录已失效.
        LoginInfoUtil.saveToken("bad"); call("toPay", mapOf("payType" to 3, "orderMainId" to id()))
        waitFor { getTextOfLatestToast() == "登录已失效" }
        // None of the refusals starts an activity or sets CURRENT_ID to the paid order.
        assertNull(shadowOf(act).nextStartedActivity)
        assertNotEquals(a, PayResultHandler.CURRENT_ID)
    }

    /**
     * A 16 by 16 JPEG in a temp file, deleted when the JVM exits.
     */
    private fun frame() = File.createTempFile("frame", ".jpg").apply {
        deleteOnExit(); ImageIO.write(BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB), "jpg", this)
    }

    @Test fun `faceGo captures, uploads the first frame and replies the server's answer`() {
        // liveness.frame points the capture at this file.
        System.setProperty("liveness.frame", frame().path)
        shadowOf(getApplication()).grantPermissions(CAMERA)
        val reply = call("faceGo")
        val face = shadowOf(act).nextStartedActivity
        assertEquals(MotionLivenessActivity::class.java.name, face.component!!.className)
        assertNotNull(face.getIntArrayExtra("extra_sequences"))
        // Building MotionLivenessActivity from the intent yields its result code and data, which
        // are handed back to the home activity.
        val m = shadowOf(Robolectric.buildActivity(MotionLivenessActivity::class.java, face).setup().get())
        shadowOf(act).receiveResult(face, m.resultCode, m.resultIntent)
        // After a good check, the home shows LoadingActivity while it uploads.
        assertEquals(LoadingActivity::class.java.name, shadowOf(act).nextStartedActivity.component!!.className)
        waitFor { reply.answered && events.isNotEmpty() }
        // The upload is read from face-verify.jpg in the cache dir and must match bytes the server
        // received.
        val sent = File(act.cacheDir, "face-verify.jpg").readBytes()
        assertTrue(DriverServer.faceImages.any { it.contentEquals(sent) })
        // The reply must contain the lowercase hex MD5 of those bytes.
        val md5 = MessageDigest.getInstance("MD5").digest(sent).joinToString("") { "%02x".format(it) }
        assertTrue(reply.success.toString().contains(md5))
        // hideLoading is the only event, posted once the answer is in.
        assertEquals(listOf(MessageEvent("hideLoading")), events)
    }

    @Test fun `faceGo uploads nothing for a failed or cancelled check and answers a failed upload with an error`() {
        shadowOf(getApplication()).grantPermissions(CAMERA)
        // This time the frame bytes come from ImageManager, not from liveness.frame.
        ImageManager.getInstance().imageResult = arrayOf(frame().readBytes())
        val reply = call("faceGo"); val face = shadowOf(act).nextStartedActivity
        // Result -1 with result_deal_error_inner set toasts 检测失败 and uploads nothing.
        shadowOf(act).receiveResult(face, -1, Intent().putExtra("result_deal_error_inner", true))
        assertEquals("检测失败", getTextOfLatestToast())
        // Result 257 toasts 检测已取消.
        shadowOf(act).receiveResult(face, 257, null)
        assertEquals("检测已取消", getTextOfLatestToast())
        // Neither result started LoadingActivity or any other activity.
        assertNull(shadowOf(act).nextStartedActivity)
        // With a bad token, a successful check fails at upload and the reply gets error code "1".
        LoginInfoUtil.saveToken("bad"); shadowOf(act).receiveResult(face, -1, Intent())
        waitFor { reply.answered }
        assertEquals("1", reply.errorCode)
    }

    @Test fun `faceGo with camera refused shows a toast`() {
        val reply = call("faceGo")
        // Denying request code 112 toasts 请同意相机权限 and leaves the reply unanswered.
        act.onRequestPermissionsResult(112, arrayOf(CAMERA), intArrayOf(-1))
        assertEquals("请同意相机权限", getTextOfLatestToast())
        assertFalse(reply.answered)
    }
}
