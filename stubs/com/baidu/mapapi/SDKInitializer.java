// Stand-in for Baidu Map's SDKInitializer: records the context the map SDK was initialized with and
// its coordinate type.
package com.baidu.mapapi;

import android.content.Context;

public final class SDKInitializer {
    private static volatile Context initContext;
    private static volatile CoordType coordType = CoordType.BD09LL;

    private SDKInitializer() {
    }

    public static void initialize(Context context) {
        initContext = context;
    }

    public static void setCoordType(CoordType type) {
        coordType = type;
    }

    public static CoordType getCoordType() {
        return coordType;
    }

    /** The context initialize was last called with, null before. */
    public static Context getContext() {
        return initContext;
    }
}
