package app.filter;

import ch.caldevik.echo112.net.model.Company;
import ch.caldevik.echo112.net.model.LocalInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the companies and local infos whose polygon (a flat list lat, lon, lat, lon...) holds the
 * location; one without a polygon is kept.
 */
public class CompanyFilter {

    public static ArrayList<Company> companiesNear(double lat, double lon, List<Company> companies) {
        final ArrayList<Company> near = new ArrayList<>();
        if (companies == null) return near;
        for (Company company : companies) {
            if (inArea(lat, lon, company.getPolygon())) near.add(company);
        }
        return near;
    }

    public static ArrayList<LocalInfo> localInfosNear(double lat, double lon, List<LocalInfo> infos) {
        final ArrayList<LocalInfo> near = new ArrayList<>();
        if (infos == null) return near;
        for (LocalInfo info : infos) {
            if (inArea(lat, lon, info.getPolygon())) near.add(info);
        }
        return near;
    }

    /**
     * Ray casting: a ray from the point crosses the polygon's edges an odd number of times when the
     * point lies inside.
     */
    private static boolean inArea(double lat, double lon, List<Double> polygon) {
        if (polygon == null || polygon.size() < 6) return true;
        boolean inside = false;
        for (int i = 0, j = polygon.size() - 2; i + 1 < polygon.size(); j = i, i += 2) {
            final double latI = polygon.get(i), lonI = polygon.get(i + 1);
            final double latJ = polygon.get(j), lonJ = polygon.get(j + 1);
            if ((lonI > lon) != (lonJ > lon) && lat < (latJ - latI) * (lon - lonI) / (lonJ - lonI) + latI) {
                inside = !inside;
            }
        }
        return inside;
    }
}
