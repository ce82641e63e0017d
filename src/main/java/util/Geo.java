package util;

import java.util.ArrayList;
import java.util.Locale;

public class Geo {

    /**
     * The key regions are fetched under: the location rounded to two decimals (about 1 km), so a
     * small move does not fetch again. Example: 46.9479, 7.4474 gives "46.95,7.45".
     */
    public static String locationKey(double latitude, double longitude) {
        return String.format(Locale.US, "%.2f,%.2f", latitude, longitude);
    }

    /**
     * Even-odd rule: counts the edges that a ray from the point towards growing longitude crosses.
     * A point on the polygon's southern or western edge is inside, one on its northern or eastern
     * edge outside, so two regions that share a border never both hold a point.
     */
    public static boolean containsPoint(double latitude, double longitude, ArrayList<GeoPoint> polygon) {
        boolean inside = false;
        for (int i = 0, j = polygon.size() - 1; i < polygon.size(); j = i++) {
            GeoPoint a = polygon.get(i);
            GeoPoint b = polygon.get(j);
            if ((a.latitude > latitude) != (b.latitude > latitude)
                    && longitude < (b.longitude - a.longitude) * (latitude - a.latitude) / (b.latitude - a.latitude) + a.longitude) {
                inside = !inside;
            }
        }
        return inside;
    }
}
