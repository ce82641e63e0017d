/*
 * Starts TestCallActivity with EXTRA_LOCATION_SENT set to true and to false, and checks which text
 * the first status line shows in each case. With true, it also checks that the end-call button
 * finishes the activity.
 */
package ch.caldevik.echo112;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TestCallActivityTest {

    /**
     * Each call builds a separate activity, so one test can check both values of the extra.
     */
    private TestCallActivity start(boolean locationSent) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TestCallActivity.class);
        intent.putExtra(TestCallActivity.EXTRA_LOCATION_SENT, locationSent);
        return Robolectric.buildActivity(TestCallActivity.class, intent).setup().get();
    }

    @Test
    public void statusFollowsTheExtraAndEndFinishes() {
        TestCallActivity sent = start(true);
        assertEquals(sent.getString(R.string.txt_location_sent), ((TextView) sent.findViewById(R.id.tv_status1)).getText().toString());
        sent.findViewById(R.id.btn_end_call).performClick();
        // isFinishing is true right after the click, without running the looper.
        assertTrue(sent.isFinishing());

        TestCallActivity notSent = start(false);
        assertEquals(notSent.getString(R.string.txt_calling), ((TextView) notSent.findViewById(R.id.tv_status1)).getText().toString());
    }
}
