package playservices;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.google.android.gms.common.GoogleApiAvailability;

/**
 * Whether Google Play services can be used on this device, and the dialog that lets the user fix
 * it.
 */
public class PlayServices {

    private static final PlayServices instance = new PlayServices();

    private final GoogleApiAvailability availability = GoogleApiAvailability.getInstance();

    public static PlayServices getInstance() {
        return instance;
    }

    /**
     * @return 0 when available, else the ConnectionResult error code
     */
    public int isAvailable(Context context) {
        return availability.isGooglePlayServicesAvailable(context);
    }

    public String getErrorString(int resultCode) {
        return availability.getErrorString(resultCode);
    }

    public boolean isUserResolvable(int resultCode) {
        return availability.isUserResolvableError(resultCode);
    }

    public Dialog getErrorDialog(Activity activity, int resultCode, int requestCode) {
        return availability.getErrorDialog(activity, resultCode, requestCode);
    }
}
