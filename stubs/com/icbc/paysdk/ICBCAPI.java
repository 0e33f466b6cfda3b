// Stand-in for the ICBC pay SDK's ICBCAPI. sendReq does what the bank's app does when it is done: it
// starts the app's payment-result activity (action com.icbc.paysdk.action.PAY_RESULT, the app's
// package) with extras holding the tran code ("1" paid, only when PayStandIn.answerPaid is on, else
// "2") and the msgId, or an error message for a request lacking appId/msgId/bizContent. handleIntent
// reads those extras back for the app's IPayEventHandler.
package com.icbc.paysdk;

import android.app.Activity;
import android.content.Intent;

import com.icbc.paysdk.model.PayResp;
import com.icbc.paysdk.model.ReqErr;
import com.icbc.paysdk.model.UnionPayReq;

public final class ICBCAPI {
    public static final String ACTION_PAY_RESULT = "com.icbc.paysdk.action.PAY_RESULT";
    private static final String EXTRA_TRAN_CODE = "com.icbc.paysdk.extra.TRAN_CODE";
    private static final String EXTRA_MSG_ID = "com.icbc.paysdk.extra.MSG_ID";
    private static final String EXTRA_ERR_MSG = "com.icbc.paysdk.extra.ERR_MSG";

    private static final ICBCAPI INSTANCE = new ICBCAPI();

    private ICBCAPI() {
    }

    public static ICBCAPI getInstance() {
        return INSTANCE;
    }

    public void sendReq(Activity activity, UnionPayReq req) {
        Intent answer = new Intent(ACTION_PAY_RESULT).setPackage(activity.getPackageName());
        if (PayStandIn.lacksFields(req)) {
            answer.putExtra(EXTRA_ERR_MSG, "支付参数不完整");
        } else {
            answer.putExtra(EXTRA_TRAN_CODE, PayStandIn.answerPaid ? "1" : "2");
            answer.putExtra(EXTRA_MSG_ID, req.msgId);
        }
        activity.startActivity(answer);
    }

    public void handleIntent(Intent intent, IPayEventHandler handler) {
        String errMsg = intent == null ? null : intent.getStringExtra(EXTRA_ERR_MSG);
        String tranCode = intent == null ? null : intent.getStringExtra(EXTRA_TRAN_CODE);
        if (errMsg != null) {
            handler.onErr(new ReqErr(errMsg));
        } else if (tranCode == null) {
            handler.onErr(new ReqErr("无支付结果"));
        } else {
            handler.onResp(new PayResp(tranCode, intent.getStringExtra(EXTRA_MSG_ID)));
        }
    }
}
