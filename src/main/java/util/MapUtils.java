package util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

/**
 * Marker icons and camera moves shared by the maps.
 */
public class MapUtils {

    /**
     * City level around a location.
     */
    private static final float LOCATION_ZOOM = 12F;

    public static Bitmap getMarkerBitmap(Context context, int drawableRes) {
        return BitmapFactory.decodeResource(context.getResources(), drawableRes);
    }

    /**
     * Centres the map on the location; without a location the camera stays where it is.
     */
    public static void moveToLocation(GoogleMap map, Location location, Context context, boolean animate) {
        if (location == null) {
            return;
        }
        CameraUpdate update = CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), LOCATION_ZOOM);
        if (animate) {
            map.animateCamera(update);
        } else {
            map.moveCamera(update);
        }
    }
}
