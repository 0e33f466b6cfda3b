// Stand-in for the ICBC pay SDK's Constants: the bank gateway addresses the app sets before paying
// (kept only; the stand-in reaches no gateway).
package com.icbc.paysdk.constants;

public final class Constants {
    public static String PAY_LIST_IP;
    public static String URL_APIP;
    public static String URL_EPAY;

    private Constants() {
    }
}
