/*
 * Covers the image and address pickers that the Flutter home opens for a result. Each call resets
 * the picker debounce, sends the method over "logistics_driver", and returns both the Dart reply
 * and the intent started for a result. answer then hands a result back to the home activity, as
 * the picker screen would, and the test checks how the reply was completed. picks fills the
 * selection extra with compressed paths only, so matching replies show that compressPath is what
 * gets answered.
 */
package com.app.logistics.driver

import android.app.Activity.RESULT_CANCELED
import android.app.Activity.RESULT_OK
import android.content.Intent
import android.widget.EditText
import android.widget.ListView
import com.app.logistics.driver.map.ChooseAddressActivity
import com.app.logistics.driver.util.LoginInfoUtil
import com.luck.picture.lib.PictureSelectorActivity
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureSelectionConfig
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.tools.DoubleUtils
import io.flutter.embedding.engine.FlutterEngineCache
import io.flutter.embedding.engine.dart.DartReply
import org.json.JSONObject
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FlutterPickTest : AppTest() {
    private lateinit var home: LogisticsFlutterActivity

    @Before
    fun setUp() {
        LoginInfoUtil.saveToken("t")
        home = Robolectric.buildActivity(LogisticsFlutterActivity::class.java).setup().get()
    }

    // PictureSelector ignores an open within 800 ms of the last one.
    private fun call(m: String, a: Any? = null): Pair<DartReply, Intent> {
        DoubleUtils::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, 0)
        val r = FlutterEngineCache.getInstance().get("logistics_engine")!!.dartExecutor.callFromDart("logistics_driver", m, a)
        // This is the intent started for a result; it is needed to route the answer back to the
        // same request.
        return r to shadowOf(home).nextStartedActivityForResult.intent
    }
    private fun picks(vararg p: String) = Intent().putParcelableArrayListExtra(PictureConfig.EXTRA_RESULT_SELECTION,
        ArrayList(p.map { LocalMedia().apply { compressPath = it } }))
    /**
     * receiveResult matches the intent to its pending request and delivers the result to the home
     * activity.
     */
    private fun answer(i: Intent, code: Int, data: Intent?) = shadowOf(home).receiveResult(i, code, data)

    @Test
    fun `chooseImage and multipleChooseImage answer the compressed picks`() {
        val (r, i) = call("chooseImage")
        answer(i, RESULT_OK, picks("/c/1.jpg"))
        // A single pick is answered as a map with one "path" entry.
        assertEquals(mapOf("path" to "/c/1.jpg"), r.success)
        val (m, j) = call("multipleChooseImage", mapOf("maxNum" to 3))
        answer(j, RESULT_OK, picks("/c/1.jpg", "/c/2.jpg"))
        assertEquals(mapOf("paths" to listOf("/c/1.jpg", "/c/2.jpg")), m.success)
    }

    @Test
    fun `multipleChooseImage picks one without maxNum, up to maxNum with it`() {
        // With no args, or a map without maxNum, the picker runs in single mode. A maxNum given as
        // the string "4" still switches on multiple mode with a limit of 4.
        for ((args, mode, max) in listOf(Triple(null, PictureConfig.SINGLE, 1), Triple(mapOf("x" to 1), PictureConfig.SINGLE, 1),
                Triple(mapOf("maxNum" to "4"), PictureConfig.MULTIPLE, 4))) {
            val (_, i) = call("multipleChooseImage", args)
            assertEquals(PictureSelectorActivity::class.java.name, i.component!!.className)
            // The config is a process-wide instance set by the call; it is read here before the
            // next pass overwrites it.
            val c = PictureSelectionConfig.getInstance()
            assertEquals(mode, c.selectionMode)
            // maxSelectNum is checked only in multiple mode.
            if (mode == PictureConfig.MULTIPLE) assertEquals(max, c.maxSelectNum)
            assertTrue(c.isCompress)
        }
    }

    @Test
    fun `an empty pick answers error 1`() {
        for (m in listOf("chooseImage", "multipleChooseImage")) {
            val (r, i) = call(m, mapOf("maxNum" to 2))
            // An OK result with an empty selection completes with error code "1" instead of a
            // success map.
            answer(i, RESULT_OK, picks())
            assertEquals("1", r.errorCode)
        }
    }

    @Test
    fun `a cancelled picker or address screen answers nothing`() {
        for (m in listOf("chooseImage", "multipleChooseImage", "chooseAddress")) {
            val (r, i) = call(m)
            // RESULT_CANCELED leaves the reply unanswered even though the intent carries a pick.
            answer(i, RESULT_CANCELED, picks("/c/1.jpg"))
            assertFalse(r.answered)
        }
    }

    @Test
    fun `chooseAddress answers the address picked on ChooseAddressActivity`() {
        val (r, i) = call("chooseAddress")
        // The address screen is built from the intent the home started, so its result can be
        // passed back through answer.
        val c = Robolectric.buildActivity(ChooseAddressActivity::class.java, i).setup().get()
        c.findViewById<EditText>(R.id.et_keyword).setText("虹桥")
        // idle lets the keyword search finish and fill lv_address before its first row is clicked.
        idle()
        c.findViewById<ListView>(R.id.lv_address).performItemClick(null, 0, 0)
        answer(i, shadowOf(c).resultCode, shadowOf(c).resultIntent)
        // The address arrives as a JSON string under "result", not as a nested map. lat and lng
        // are read from it as strings.
        val o = JSONObject((r.success as Map<*, *>)["result"] as String)
        assertEquals(listOf("上海虹桥站", "上海市闵行区申贵路1500号", "31.19406", "121.32068"),
            listOf("name", "address", "lat", "lng").map { o.getString(it) })
    }
}
