package com.pelveren.android.base.gpsparser;

/**
 * One valid NMEA RMC sentence of a video's GPS track: the position in WGS84 degrees, north and east
 * positive.
 */
public class RMCInfo {
    private final double latitude;
    private final double longitude;

    public RMCInfo(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
