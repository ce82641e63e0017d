/*
 * Checks that fromWgs84 returns easting, northing and height in that order, each within 1 m of the
 * expected LV95 values.
 */
package geo;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SwissGridTest {

    @Test
    public void knownPointToLv95() {
        // swisstopo's worked example: 46°2'38.87" N, 8°43'49.79" E, 650.60 m
        double[] swiss = SwissGrid.fromWgs84(46 + 2 / 60.0 + 38.87 / 3600, 8 + 43 / 60.0 + 49.79 / 3600, 650.60);
        assertEquals(2700000, swiss[0], 1);
        assertEquals(1100000, swiss[1], 1);
        assertEquals(600, swiss[2], 1);
    }
}
