// Stand-in control (no ICBC counterpart) for the ICBC pay SDK stand-ins: there is no bank or Alipay
// here, so whether a payment "goes through" is this switch. answerPaid is false by default (every
// payment answers unpaid); only tests set it, e.g. `PayStandIn.answerPaid = true` from Kotlin, and
// should set it back afterwards since statics outlive a Robolectric test.
package com.icbc.paysdk;

import com.icbc.paysdk.model.UnionPayReq;

public final class PayStandIn {
    public static volatile boolean answerPaid = false;

    private PayStandIn() {
    }

    /** True when the request lacks a field the payment can't go without. */
    static boolean lacksFields(UnionPayReq req) {
        return isBlank(req.appId) || isBlank(req.msgId) || isBlank(req.bizContent);
    }

    private static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }
}
