/*
 * Receives result intents from the ICBC pay SDK and posts the outcome as a payResult MessageEvent
 * on the default EventBus. Then it finishes. An error posts false, and a response posts true only
 * when its tranCode is "1".
 */
package com.app.logistics.driver.icbcPay

import android.content.Intent
import android.view.View

import com.app.logistics.driver.base.BaseActivity
import com.app.logistics.driver.util.showLog
import com.app.logistics.driver.widget.AppBar
import com.dianji.library.MessageEvent
import com.icbc.paysdk.ICBCAPI
import com.icbc.paysdk.IPayEventHandler
import com.icbc.paysdk.model.PayResp
import com.icbc.paysdk.model.ReqErr

import org.greenrobot.eventbus.EventBus

class PayResultHandler : BaseActivity(),IPayEventHandler {
    companion object{
        var CURRENT_ID = 0
    }
    override fun init() {
        ICBCAPI.getInstance().handleIntent(intent, this)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // setIntent keeps getIntent pointing at the newest intent when this activity is reused.
        setIntent(intent)
        ICBCAPI.getInstance().handleIntent(intent, this)
    }

    override fun setView(): View = View(this)
    override fun onErr(err: ReqErr?) {
        showLog("icbc pay err:${err}")
        EventBus.getDefault().post(MessageEvent("payResult",false))
        finish()
    }

    override fun onResp(resp: PayResp?) {
        showLog("icbc pay resp:${resp}")
        // A null resp gives a null tranCode, which counts as failure.
        EventBus.getDefault().post(MessageEvent("payResult","1"==resp?.tranCode))
        finish()
    }

    override fun buildAppBar(): AppBar? = null
}
