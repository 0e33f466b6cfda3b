/*
 * Sends a pay request through ICBCAPI from a bare host activity, then feeds the started intent to
 * PayResultHandler and reads the EventBus event it posts. The test registers itself as a
 * subscriber, so on collects events in posting order. tearDown unregisters it and resets
 * PayStandIn.answerPaid, so the next test starts unpaid.
 */
package com.app.logistics.driver

import android.app.Activity
import com.app.logistics.driver.icbcPay.PayResultHandler
import com.dianji.library.MessageEvent
import com.icbc.paysdk.ICBCAPI
import com.icbc.paysdk.PayStandIn
import com.icbc.paysdk.model.UnionPayReq
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PayResultHandlerTest : AppTest() {
    private val events = mutableListOf<MessageEvent>()
    @Subscribe fun on(e: MessageEvent) { events += e }

    @Before fun setUp() = EventBus.getDefault().register(this)
    @After fun tearDown() { EventBus.getDefault().unregister(this); PayStandIn.answerPaid = false }

    // what the bank's app sends back for a complete request
    private fun payReturn(): Boolean {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        ICBCAPI.getInstance().sendReq(host, UnionPayReq().apply { appId = "a"; msgId = "m"; bizContent = "{}" })
        val handler = Robolectric.buildActivity(PayResultHandler::class.java, shadowOf(host).nextStartedActivity).setup().get()
        assertTrue(handler.isFinishing)
        // Takes the oldest event, which must be "payResult" with a Boolean value. removeAt throws
        // if no event was posted.
        return events.removeAt(0).let { assertEquals("payResult", it.msg); it.value as Boolean }
    }

    @Test fun `payment return posts payResult paid or not and finishes`() {
        // answerPaid false yields false; setting it true yields true.
        assertEquals(false, payReturn())
        PayStandIn.answerPaid = true
        assertEquals(true, payReturn())
    }
}
