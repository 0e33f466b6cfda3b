// Stand-in for Baidu Map's SDKInitializer: records that the map SDK was initialized and its
// coordinate type.
package com.baidu.mapapi;

import android.content.Context;

public final class SDKInitializer {
    private static volatile boolean initialized;
    private static volatile CoordType coordType = CoordType.BD09LL;

    private SDKInitializer() {
    }

    public static void initialize(Context context) {
        initialized = true;
    }

    public static void setCoordType(CoordType type) {
        coordType = type;
    }

    public static CoordType getCoordType() {
        return coordType;
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
