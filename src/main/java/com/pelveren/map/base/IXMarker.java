package com.pelveren.map.base;

/**
 * A marker placed on a map, given and moved in WGS84 coordinates.
 */
public interface IXMarker {

    void move(double latitude, double longitude);

    void remove();
}
