// Stand-in for JiGuang JVerification's RequestCallback: answers an SDK request with a code and a value.
package cn.jiguang.verifysdk.api;

public interface RequestCallback<T> {
    void onResult(int code, T msg);
}
