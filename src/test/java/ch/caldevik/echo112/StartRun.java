package ch.caldevik.echo112;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import app.emergency.AppPrefs;
import app.emergency.IntroPreferences;
import app.viewmodel.StubFixture;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command: runs the app (the manifest's Application and MainActivity) against
 * the service stub with a fix in Bern, writes the first screen to target/start-*.png and prints its
 * visible texts, for a fresh install and for a completed intro. Not a test: surefire's default
 * pattern leaves it out; it runs only when named.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class StartRun extends StubFixture {

    private void run(String name) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        feed(46.9480, 7.4474, "ch");
        long end = System.currentTimeMillis() + 4000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        String file = "target/start-" + name + ".png";
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== " + name + ": " + activity.getSupportFragmentManager().findFragmentById(R.id.a_content).getClass().getSimpleName() + ", " + file);
        System.out.println(String.join("\n", StartTest.texts(screen, new ArrayList<>())));
    }

    @Test
    public void freshInstall() throws Exception {
        run("fresh");
    }

    @Test
    public void completedIntro() throws Exception {
        // The intro ended on the local services screen of Bern, so home does not open it again.
        IntroPreferences.setIntroCompleted(RuntimeEnvironment.getApplication(), true);
        AppPrefs.setFlag(RuntimeEnvironment.getApplication(), true);
        run("home");
    }
}
