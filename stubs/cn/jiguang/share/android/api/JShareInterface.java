// Stand-in for JiGuang's JShare (third-party login). WeChat is not installed on this machine, so no
// platform is ever authorized and authorize answers onError with "微信未安装" on the main looper.
package cn.jiguang.share.android.api;

import android.os.Handler;
import android.os.Looper;

public final class JShareInterface {
    public static final int ERROR_NOT_INSTALLED = 40009;

    private JShareInterface() {
    }

    public static boolean isAuthorize(String platformName) {
        return false;
    }

    public static void authorize(String platformName, AuthListener listener) {
        Platform platform = new Platform(platformName);
        new Handler(Looper.getMainLooper()).post(() -> listener.onError(
                platform, Platform.ACTION_AUTHORIZING, ERROR_NOT_INSTALLED, new Throwable("微信未安装")));
    }
}
