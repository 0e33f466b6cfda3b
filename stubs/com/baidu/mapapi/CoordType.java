// Stand-in for Baidu Map's CoordType: the coordinate system the map SDK works in.
package com.baidu.mapapi;

public enum CoordType {
    GCJ02,
    BD09LL
}
