// Stand-in for JiGuang JShare's WeChat platform: its name.
package cn.jiguang.share.wechat;

public final class Wechat {
    public static final String Name = "Wechat";

    private Wechat() {
    }
}
