// Stand-in for JiGuang's JPush: there is no push service here; the alias set for this device is kept
// in a static so runs and tests can read it with getAlias().
package cn.jpush.android.api;

import android.app.NotificationManager;
import android.content.Context;

public final class JPushInterface {
    private static volatile String alias;

    private JPushInterface() {
    }

    public static void setAlias(Context context, int sequence, String alias) {
        // This only stores the alias: context and sequence are ignored and no result is reported.
        JPushInterface.alias = alias;
    }

    public static void deleteAlias(Context context, int sequence) {
        alias = null;
    }

    public static void clearAllNotifications(Context context) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
    }

    /** The alias last set, null after deleteAlias or before any setAlias. */
    public static String getAlias() {
        return alias;
    }
}
