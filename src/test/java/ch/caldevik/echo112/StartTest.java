/*
 * Starts MainActivity against the stub and checks which screen opens and what home shows. start()
 * builds a fresh activity and returns the fragment in a_content, and texts() walks the view tree
 * to collect visible text. The tests vary intro completion, the location permission, the AppPrefs
 * flag and the fed fix, then assert on the fragment's type or on the collected texts. The last
 * test starts the app from an intent extra and checks what a back press leaves on screen.
 */
package ch.caldevik.echo112;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.emergency.AppPrefs;
import app.emergency.IntroPreferences;
import app.permission.OnboardingFragment;
import app.soltevex.ui.SolteVexFragment;
import app.ui.HomeFragment;
import app.ui.MenuFragment;
import app.viewmodel.StubFixture;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class StartTest extends StubFixture {

    /**
     * Each call builds and sets up a new activity, so preferences changed between two calls take
     * effect at the next start.
     */
    static Fragment start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        return activity.getSupportFragmentManager().findFragmentById(R.id.a_content);
    }

    /**
     * The texts of the visible text views under view, in layout order.
     */
    public static List<String> texts(View view, List<String> out) {
        // A view that is not VISIBLE ends the walk for its whole subtree, whether it is INVISIBLE
        // or GONE.
        if (view.getVisibility() != View.VISIBLE) return out;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add(((TextView) view).getText().toString());
        // The walk is depth-first, with each parent before its children. Texts therefore come out
        // in child order, and a text shown twice is collected twice.
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        return out;
    }

    @Test
    public void freshInstallShowsMenuThenCompletedIntroShowsHomeWithSwissNumbers() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof Echo112Application);
        // On a fresh install, with the intro not completed, the app opens MenuFragment rather than
        // home.
        assertTrue(start() instanceof MenuFragment);

        IntroPreferences.setIntroCompleted(app, true);
        Fragment home = start();
        assertTrue(home instanceof HomeFragment);
        // No fix has been fed at this point, yet home already lists Switzerland with 144, 117 and
        // 118.
        assertTrue(texts(home.requireView(), new ArrayList<>()).containsAll(List.of("Switzerland", "144", "117", "118")));
    }

    /**
     * Home after the intro, with the location permission held and the region screen already seen.
     */
    private static Fragment locatingHome() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        IntroPreferences.setIntroCompleted(app, true);
        AppPrefs.setFlag(app, true);
        return start();
    }

    @Test
    public void homeWithFixShowsNearestHospitalsAndCompanyNumbers() throws Exception {
        Fragment home = locatingHome();
        feed(46.9480, 7.4474, "ch");
        // Both a company name and a hospital name must appear before the full check, since the two
        // lists are filled separately.
        await(() -> texts(home.requireView(), new ArrayList<>()).containsAll(List.of("Bern station security", "Inselspital Bern")));
        List<String> texts = texts(home.requireView(), new ArrayList<>());
        // The texts are passed as the failure message, so a failing run prints everything that was
        // visible.
        assertTrue(texts.toString(), texts.containsAll(List.of("Inselspital Bern", "Tiefenau Bern", "Spital Thun", "Old town Bern")));
    }

    /**
     * A fix in Berlin while home shows Switzerland: home lists Germany's numbers.
     */
    @Test
    public void homeWithFixAbroadShowsThatCountrysNumbers() throws Exception {
        Fragment home = locatingHome();
        feed(52.5200, 13.4050, "de");
        // The test waits for both the stored country to switch and Germany's 110 to be shown,
        // since each can happen before the other.
        await(() -> "DE".equals(AppPrefs.getCountry(home.requireContext())) && texts(home.requireView(), new ArrayList<>()).contains("110"));
        List<String> texts = texts(home.requireView(), new ArrayList<>());
        // The absence of 144 shows that the Swiss list was replaced rather than extended.
        assertTrue(texts.toString(), texts.contains("Germany") && !texts.contains("144"));
    }

    /**
     * The beacon's error notification may start the app: its screen opens over the medical-ID hub.
     */
    @Test
    public void beaconErrorNotificationOpensItsScreenOnAColdStart() {
        IntroPreferences.setIntroCompleted(RuntimeEnvironment.getApplication(), true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("beacon_resolve_error", true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // The extra "beacon_resolve_error" makes the first fragment OnboardingFragment, even
        // though the intro is completed.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.a_content) instanceof OnboardingFragment);
        activity.onBackPressed();
        // Idling the main looper runs the fragment change that the back press posted, before the
        // container is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.a_content) instanceof SolteVexFragment);
    }
}
