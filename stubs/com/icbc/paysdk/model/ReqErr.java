// Stand-in for the ICBC pay SDK's ReqErr: a payment request the bank could not take.
package com.icbc.paysdk.model;

public class ReqErr {
    public final String errMsg;

    public ReqErr(String errMsg) {
        this.errMsg = errMsg;
    }

    @Override
    public String toString() {
        return "ReqErr{errMsg=" + errMsg + "}";
    }
}
