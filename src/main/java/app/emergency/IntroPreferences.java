/*
 * Records whether the intro has been completed, as a boolean in a private preferences file, and
 * reports false until it has been set.
 */
package app.emergency;

import android.content.Context;
import android.content.SharedPreferences;

public class IntroPreferences {

    private static final String PREF_NAME_INTRO = "intro";
    private static final String PREF_KEY_COMPLETED = "completed";

    public static boolean isIntroCompleted(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREF_NAME_INTRO, Context.MODE_PRIVATE);
        return preferences.getBoolean(PREF_KEY_COMPLETED, false);
    }

    public static void setIntroCompleted(Context context, boolean completed) {
        SharedPreferences preferences = context.getSharedPreferences(PREF_NAME_INTRO, Context.MODE_PRIVATE);
        // apply updates the in-memory preferences at once, so a following isIntroCompleted sees
        // the new value while the disk write happens in the background.
        preferences.edit().putBoolean(PREF_KEY_COMPLETED, completed).apply();
    }
}
