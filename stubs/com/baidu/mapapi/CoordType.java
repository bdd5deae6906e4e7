// Stand-in for the Baidu Map SDK (com.baidu.mapapi, not served here): only the members the app calls;
// the coordinate systems the SDK takes.
package com.baidu.mapapi;

public enum CoordType {
    BD09LL, GCJ02
}
