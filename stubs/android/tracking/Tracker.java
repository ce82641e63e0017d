package tracking;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the usage tracking service, which is not here: it records nothing and sends
 * nothing, and only logs that tracking would start.
 */
public class Tracker {

    public static final Tracker instance = new Tracker();

    private Activity activity;

    public Tracker attach(Activity activity) {
        this.activity = activity;
        return this;
    }

    public void start() {
        Log.d("Tracker", "usage tracking is not available: " + activity.getClass().getSimpleName());
    }
}
