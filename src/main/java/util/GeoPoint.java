package util;

/**
 * A corner of a polygon on the map, in degrees.
 */
public class GeoPoint {

    final double latitude;
    final double longitude;

    public GeoPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
