package ch.caldevik.echo112.app.media;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MediaUtils {

    /**
     * The permissions of the list that are among the wanted ones, in list order.
     */
    public static String[] filterPermissions(String[] permissions, String... wanted) {
        List<String> kept = new ArrayList<>();
        for (String permission : permissions) {
            if (Arrays.asList(wanted).contains(permission)) {
                kept.add(permission);
            }
        }
        return kept.toArray(new String[0]);
    }
}
