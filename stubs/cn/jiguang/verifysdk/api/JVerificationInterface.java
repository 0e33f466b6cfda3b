// Stand-in for JiGuang's JVerification (one-tap login by the SIM's phone number). This machine has no
// SIM: the phone number "read from the SIM" is the system property jverify.phone; unset or empty means
// one-tap login is unavailable. loginAuth issues a random login token bound to that phone, and
// phoneOfToken plays JiGuang's token exchange service for the server replacement.
package cn.jiguang.verifysdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class JVerificationInterface {
    public static final int CODE_INIT_SUCCESS = 8000;
    public static final int CODE_LOGIN_SUCCESS = 6000;
    public static final int CODE_UNAVAILABLE = 2016;

    private static final Map<String, String> PHONE_OF_TOKEN = new ConcurrentHashMap<>();
    private static boolean debugMode;
    private static Context initContext;

    private JVerificationInterface() {
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    /** Answers at once on the calling thread (callers wait for it on a latch). */
    public static void init(Context context, RequestCallback<String> callback) {
        initContext = context;
        // This stub always reports success at once, whereas the real SDK can answer init with
        // failure codes.
        callback.onResult(CODE_INIT_SUCCESS, "init success");
    }

    /** The context init was last called with, null before. */
    public static Context getInitContext() {
        return initContext;
    }

    public static boolean checkVerifyEnable(Context context) {
        // The context is ignored and the trimmed property alone decides, so a blank value also
        // means no SIM.
        return !simPhone().isEmpty();
    }

    /** The stand-in shows no authorization page, so there is nothing to dismiss. */
    public static void dismissLoginAuthActivity() {
    }

    /** Answers on the main looper, as after the user confirmed the authorization page. */
    public static void loginAuth(Context context, VerifyListener listener) {
        String phone = simPhone();
        Handler main = new Handler(Looper.getMainLooper());
        if (phone.isEmpty()) {
            main.post(() -> listener.onResult(CODE_UNAVAILABLE, "未检测到SIM卡，无法一键登录", ""));
            return;
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        PHONE_OF_TOKEN.put(token, phone);
        if (debugMode) System.out.println("JVerification: token for " + phone);
        // The operator of the SIM is not known here.
        main.post(() -> listener.onResult(CODE_LOGIN_SUCCESS, token, ""));
    }

    /** Phone number a login token was issued for, or null for an unknown token. */
    public static String phoneOfToken(String token) {
        return token == null ? null : PHONE_OF_TOKEN.get(token);
    }

    private static String simPhone() {
        return System.getProperty("jverify.phone", "").trim();
    }
}
