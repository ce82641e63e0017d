/*
 * With the stub server stopped, opening WebViewHostActivity on a URL must show the error layout in
 * place of the WebView. After the server is restarted, a tap on retry must load the page's HTML
 * with the original URL as its base and swap the two views back.
 */
package ch.caldevik.echo112.webView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import app.viewmodel.StubFixture;

import ch.caldevik.echo112.R;

import java.nio.file.Paths;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import stub.EmergencyServiceStub;

public class WebViewFragmentTest extends StubFixture {

    @Test
    public void errorViewWhileServerDownThenRetryLoadsPage() throws Exception {
        stub.stop();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewHostActivity.class)
            .putExtra("ARG_URL_KEY", "https://webview-home.example/");
        WebViewHostActivity activity = Robolectric.buildActivity(WebViewHostActivity.class, intent).setup().get();
        View error = activity.findViewById(R.id.error_layout);
        WebView web = activity.findViewById(R.id.web_view);
        try {
            await(() -> error.getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, web.getVisibility());
        } finally {
            // Restarting in finally keeps a server up for the following tests even if an assertion
            // above fails; the new instance replaces the fixture's stub field.
            stub = EmergencyServiceStub.start(Paths.get("stubs/server/data"), Paths.get("target/stub.jks"));
        }

        activity.findViewById(R.id.retry_button).performClick();
        // The page arrives through loadDataWithBaseURL rather than loadUrl, so the test waits for
        // the shadow to record that call.
        await(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        ShadowWebView.LoadDataWithBaseURL page = shadowOf(web).getLastLoadDataWithBaseURL();
        assertEquals("https://webview-home.example/", page.baseUrl);
        assertTrue(page.data.contains("<h1>Partner hospitals</h1>"));
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals(View.GONE, error.getVisibility());
    }
}
