/*
 * Checks Geo.containsPoint on boundaries and on a concave shape. Points on a square's southern and
 * western edges must count as inside, and points on its eastern and northern edges as outside. The
 * cut-away corner of an L-shaped polygon must be outside.
 */
package util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import org.junit.Test;

public class GeoTest {

    @Test
    public void southernAndWesternEdgesAreInside() {
        ArrayList<GeoPoint> square = polygon(47.00, 7.35, 47.00, 7.55, 46.90, 7.55, 46.90, 7.35);
        assertTrue(Geo.containsPoint(46.95, 7.35, square));
        assertTrue(Geo.containsPoint(46.90, 7.45, square));
        assertFalse(Geo.containsPoint(46.95, 7.55, square));
        assertFalse(Geo.containsPoint(47.00, 7.45, square));
    }

    @Test
    public void notchOfAConcavePolygonIsOutside() {
        // An L: the square above, less its north-eastern quarter
        ArrayList<GeoPoint> l = polygon(47.00, 7.35, 47.00, 7.45, 46.95, 7.45, 46.95, 7.55, 46.90, 7.55, 46.90, 7.35);
        assertFalse(Geo.containsPoint(46.98, 7.50, l));
        assertTrue(Geo.containsPoint(46.98, 7.40, l));
        assertTrue(Geo.containsPoint(46.92, 7.50, l));
    }

    private static ArrayList<GeoPoint> polygon(double... latLon) {
        ArrayList<GeoPoint> points = new ArrayList<>();
        // Values are read as latitude-longitude pairs; an odd count makes latLon[i + 1] throw
        // ArrayIndexOutOfBoundsException on the last lone value.
        for (int i = 0; i < latLon.length; i += 2) {
            points.add(new GeoPoint(latLon[i], latLon[i + 1]));
        }
        return points;
    }
}
