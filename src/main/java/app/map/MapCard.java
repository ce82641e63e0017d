package app.map;

import android.location.Location;
import android.view.View;

/**
 * The marker of the user's position over the home screen's map: shown while a location is known.
 */
public class MapCard {

    private final View view;

    public MapCard(View view) {
        this.view = view;
    }

    public void setLocation(Location location) {
        view.setVisibility(location != null ? View.VISIBLE : View.INVISIBLE);
    }
}
