// Stand-in for Baidu Map's SDKInitializer: records the context the map SDK was initialized with. The
// location stand-in hands fixes on as they are, so the coordinate type changes nothing.
package com.baidu.mapapi;

import android.content.Context;

public final class SDKInitializer {
    private static volatile Context initContext;

    private SDKInitializer() {
    }

    public static void initialize(Context context) {
        initContext = context;
    }

    public static void setCoordType(CoordType type) {
    }

    /** The context initialize was last called with, null before. */
    public static Context getContext() {
        return initContext;
    }
}
