// Stand-in for JiGuang JShare's Platform: a third-party platform (e.g. WeChat) by name.
package cn.jiguang.share.android.api;

public class Platform {
    public static final int ACTION_AUTHORIZING = 1;

    private final String name;

    public Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "Platform{" + name + "}";
    }
}
