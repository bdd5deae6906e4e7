package com.pelveren.map.base;

/**
 * Base of the Baidu and Google marker wrappers.
 */
public abstract class XMarker implements IXMarker {

    /**
     * Direction from one point to the next, each given as {latitude, longitude}: the angle in
     * degrees [0, 360) counter-clockwise from north (west is 90), the sense of Baidu's setRotate;
     * the Google wrapper turns it into a clockwise rotation with 360 minus this value.
     */
    public static double getBearing(double[] from, double[] to) {
        double lat1 = Math.toRadians(from[0]);
        double lat2 = Math.toRadians(to[0]);
        double dLng = Math.toRadians(to[1] - from[1]);
        double y = Math.sin(dLng) * Math.cos(lat2);
        double x = Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1) * Math.cos(lat2) * Math.cos(dLng);
        double clockwise = (Math.toDegrees(Math.atan2(y, x)) + 360) % 360;
        return (360 - clockwise) % 360;
    }
}
