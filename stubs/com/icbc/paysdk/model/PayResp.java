// Stand-in for the ICBC pay SDK's PayResp: the bank's answer ("1" = paid) for a payment request.
package com.icbc.paysdk.model;

public class PayResp {
    public final String tranCode;
    public final String msgId;

    public PayResp(String tranCode, String msgId) {
        this.tranCode = tranCode;
        this.msgId = msgId;
    }

    @Override
    public String toString() {
        return "PayResp{tranCode=" + tranCode + ", msgId=" + msgId + "}";
    }
}
