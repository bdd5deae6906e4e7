/*
 * Shifts WGS84 latitude/longitude pairs into the GCJ-02 or BD09 systems. transform dispatches on
 * the coordinate type. GCJ-02 uses calcDelta alone, BD09 uses calcDelta followed by bdEncrypt, and
 * any other type is logged and returned unchanged. Points that BorderPolygon.isInsideBorder
 * rejects are returned without shifting. The private inverse helpers run the same steps backwards
 * for BD09 to WGS84 and round the result to six decimals.
 */
package unnamed;

import com.pelveren.android.base.logger.Logger;
import com.pelveren.map.base.Tag;
import com.pelveren.map.base.XMap;

public final class CoordinateConverter {
    private static double PI_VALUE = 3.1415926535897932384626;
    /**
     * Scales coordinate values inside the sin and cos perturbation terms used by bdEncrypt and
     * bdDecrypt.
     */
    private static double X_PI = PI_VALUE * 3000.0 / 180.0;
    private static double SEMI_MAJOR_AXIS = 6378245.0;
    // Square of the eccentricity

    private static double ECCENTRICITY_SQ = 0.00669342162296594323;

    private static boolean isInsideBorder(double lat, double lng) {
        return BorderPolygon.isInsideBorder(lat, lng);
    }

    /**
     * Round the given value to 6 decimal places using string formatting.
     */
    private static double roundSix(double value) {
        // Example: 22.5432109 formats to "22.543211" and parses back to 22.543211. The rounding
        // comes from the format pattern, not from arithmetic.
        String s = String.format("%.6f", value);
        return Double.parseDouble(s);
    }

    /**
     * Longitude offset calculation.
     */
    private static double transformLng(double x, double y) {
        // x and y are offsets from longitude 105 and latitude 35, as passed by calcDelta. The sum
        // is an offset that calcDelta later converts into degrees.
        double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * PI_VALUE) + 20.0 * Math.sin(2.0 * x * PI_VALUE)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(x * PI_VALUE) + 40.0 * Math.sin(x / 3.0 * PI_VALUE)) * 2.0 / 3.0;
        ret += (150.0 * Math.sin(x / 12.0 * PI_VALUE) + 300.0 * Math.sin(x / 30.0 * PI_VALUE)) * 2.0 / 3.0;
        return ret;
    }

    /**
     * Latitude offset calculation.
     */
    private static double transformLat(double x, double y) {
        double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * PI_VALUE) + 20.0 * Math.sin(2.0 * x * PI_VALUE)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(y * PI_VALUE) + 40.0 * Math.sin(y / 3.0 * PI_VALUE)) * 2.0 / 3.0;
        ret += (160.0 * Math.sin(y / 12.0 * PI_VALUE) + 320 * Math.sin(y * PI_VALUE / 30.0)) * 2.0 / 3.0;
        return ret;
    }

    private static ConvertedCoordinate calcDelta(double lat, double lng) {
        // If this is out of the possible coordinate system zone, do nothing.
        if (!BorderPolygon.isInsideBorder(lat, lng)) return new ConvertedCoordinate(lat, lng);
        double dLat = transformLat(lng - 105.0, lat - 35.0);
        double dLng = transformLng(lng - 105.0, lat - 35.0);
        // The scaling below divides the raw offsets by the meridian and prime-vertical radii of
        // curvature at this latitude, which turns them into degrees. Longitude also shrinks with
        // cos(latitude).
        double radiant = lat / 180.0 * PI_VALUE;
        double magic = Math.sin(radiant);
        magic = 1 - ECCENTRICITY_SQ * magic * magic;
        double sqrtMagic = Math.sqrt(magic);
        dLat = (dLat * 180.0) / ((SEMI_MAJOR_AXIS * (1 - ECCENTRICITY_SQ)) / (magic * sqrtMagic) * PI_VALUE);
        dLng = (dLng * 180.0) / (SEMI_MAJOR_AXIS / sqrtMagic * Math.cos(radiant) * PI_VALUE);
        // Returns the shifted point itself, not the difference, which is why reverseDelta
        // subtracts it from twice the input.
        return new ConvertedCoordinate(lat + dLat, lng + dLng);
    }

    /**
     * Reverse the +/- Calculation to rollback to the original WGS84 Coords
     */
    private static ConvertedCoordinate reverseDelta(double lat, double lng) {
        ConvertedCoordinate delta = calcDelta(lat, lng);
        // Approximates the inverse: if calcDelta moves p to p + d, then 2p − (p + d) = p − d. This
        // is exact only when d barely changes between nearby points.
        return new ConvertedCoordinate(lat * 2 - delta.latitude, lng * 2 - delta.longitude);
    }

    /**
     * Encode GCJ-02 to BD09
     */
    private static ConvertedCoordinate bdEncrypt(double gg_lat, double gg_lng) {
        double x = gg_lng, y = gg_lat;
        // Converts (lng, lat) to a radius and angle, nudges each by a small term, converts back
        // and adds fixed offsets. bdDecrypt removes the offsets first and then reverses the
        // nudges.
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * X_PI);
        double bd_lng = z * Math.cos(theta) + 0.0065;
        double bd_lat = z * Math.sin(theta) + 0.006;
        return new ConvertedCoordinate(bd_lat, bd_lng);
    }

    /**
     * Decode BD09 to GCJ-02
     */
    private static ConvertedCoordinate bdDecrypt(double bd_lat, double bd_lng) {
        double x = bd_lng - 0.0065, y = bd_lat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
        double gg_lng = z * Math.cos(theta);
        double gg_lat = z * Math.sin(theta);
        return new ConvertedCoordinate(gg_lat, gg_lng);
    }

    /**
     * wgs84 to bd09
     */
    private static ConvertedCoordinate wgs84ToBd09(double lat, double lng) {
        // If this is out of the possible coordinate system zone, do nothing.
        if (!BorderPolygon.isInsideBorder(lat, lng)) return new ConvertedCoordinate(lat, lng);
        ConvertedCoordinate gcj02 = calcDelta(lat, lng);
        return bdEncrypt(gcj02.latitude, gcj02.longitude);
    }

    /**
     * bd09 to wgs84
     */
    private static ConvertedCoordinate bd09ToWgs84(double bd_lat, double bd_lon) {
        ConvertedCoordinate gcj02 = bdDecrypt(bd_lat, bd_lon);
        ConvertedCoordinate wgs84 = reverseDelta(gcj02.latitude, gcj02.longitude);
        return new ConvertedCoordinate(roundSix(wgs84.latitude), roundSix(wgs84.longitude));
    }

    //num 2=bd09,3=gcj02
    public static ConvertedCoordinate transform(int num, double lat, double lng) {
        if (num == XMap.CoordinateType.BD09) {
            return wgs84ToBd09(lat, lng);
        } else if (num == XMap.CoordinateType.GCJ02) {
            return calcDelta(lat, lng);
        } else {
            // Unsupported types do not throw: an IllegalStateException is only logged, and the
            // input pair comes back unchanged.
            Logger.t(Tag.TAG).l(new IllegalStateException("Parameter not supported"), "Latitude and longitude transform");
            return new ConvertedCoordinate(lat, lng);
        }
    }
}
