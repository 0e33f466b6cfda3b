// Stand-in for the ICBC pay SDK's AliPayAPI (payment through Alipay). doSdk answers the callback on
// the main looper with Alipay's status: "9000" paid (only when PayStandIn.answerPaid is on), "6001"
// not paid, "4000" for a request lacking appId/msgId/bizContent.
package com.icbc.paysdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.icbc.paysdk.model.UnionPayReq;

public final class AliPayAPI {
    private static final AliPayAPI INSTANCE = new AliPayAPI();

    private AliPayAPI() {
    }

    public static AliPayAPI getInstance() {
        return INSTANCE;
    }

    public void doSdk(Activity activity, UnionPayReq req, ResultCallback callback) {
        String status = PayStandIn.lacksFields(req) ? "4000" : PayStandIn.answerPaid ? "9000" : "6001";
        new Handler(Looper.getMainLooper()).post(() -> callback.onResult(status));
    }

    public interface ResultCallback {
        void onResult(String status);
    }
}
