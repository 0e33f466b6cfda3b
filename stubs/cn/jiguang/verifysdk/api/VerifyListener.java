// Stand-in for JiGuang JVerification's VerifyListener: the one-tap login answer (6000 and the login
// token as content on success).
package cn.jiguang.verifysdk.api;

public interface VerifyListener {
    void onResult(int code, String content, String operator);
}
