package unnamed;

/**
 * The result of CoordinateConverter.transform, in the coordinate system asked for.
 */
public final class ConvertedCoordinate extends Coordinate {

    public ConvertedCoordinate(double latitude, double longitude) {
        super(latitude, longitude);
    }
}
