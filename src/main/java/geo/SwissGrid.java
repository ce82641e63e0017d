package geo;

/**
 * WGS84 to the Swiss grid, by swisstopo's approximate formulas (good to about a metre in
 * Switzerland).
 */
public class SwissGrid {

    /**
     * @return LV95 east, north (e.g. 2'600'000 / 1'200'000 at Bern's old observatory) and the
     * height above sea level; LV03 is the same less 2'000'000 east and 1'000'000 north
     */
    public static double[] fromWgs84(double latitude, double longitude, double height) {
        // Auxiliary values: differences to Bern in sexagesimal seconds, divided by 10000
        double phi = (latitude * 3600 - 169028.66) / 10000;
        double lambda = (longitude * 3600 - 26782.5) / 10000;

        double east = 2600072.37 + 211455.93 * lambda - 10938.51 * lambda * phi
            - 0.36 * lambda * phi * phi - 44.54 * lambda * lambda * lambda;
        double north = 1200147.07 + 308807.95 * phi + 3745.25 * lambda * lambda + 76.63 * phi * phi
            - 194.56 * lambda * lambda * phi + 119.79 * phi * phi * phi;
        double swissHeight = height - 49.55 + 2.73 * lambda + 6.94 * phi;
        return new double[]{east, north, swissHeight};
    }
}
