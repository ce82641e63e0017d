/*
 * Tests the results screen, where numbers are picked from category cards. The first test loads the
 * CH categories, taps two cards and drags the first chosen row below the second with touch events
 * on the RecyclerView. It then leaves with Back and checks the saved order. The second test binds
 * one ItemAdapter row twice to check how a reused title row behaves. After each step, idle
 * advances the looper clock by one second so that posted and delayed work runs.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.FrameLayout;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import app.emergency.AppPrefs;
import app.state.AreaState;
import app.viewmodel.CategoriesViewModel;
import app.viewmodel.StubFixture;
import base.BaseActivity;
import ch.caldevik.echo112.R;
import ch.caldevik.echo112.net.model.ServiceNumber;

import java.time.Duration;
import java.util.List;

import recycler.state.ItemAdapter;
import recycler.state.ItemViewHolder;
import ui.items.TextItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

public class ResultsFragmentTest extends StubFixture {

    /**
     * The outer results list, set by the first test and used by tapCard and drag.
     */
    private RecyclerView list;

    @Test
    @Config(qualifiers = "h2000dp") // every row on the screen
    public void pickedNumbersAreSavedInTheirNewOrder() throws Exception {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        AppPrefs.setCountry(activity, "CH", true);
        activity.setContentView(R.layout.a_activity_main);
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.a_content, ResultsFragment.newInstance()).commitNow();
        CategoriesViewModel viewModel = new ViewModelProvider(activity).get(CategoriesViewModel.class);
        await(() -> viewModel.getStatus().getValue() == AreaState.RESULTS);
        list = activity.findViewById(R.id.results_list);
        idle();

        // rows: chosen numbers (or a spacer), country spinner, then a title and a row of cards per category
        tapCard(3, 0); // Medical: Poison centre
        tapCard(5, 0); // Roads: Breakdown service, with Poison centre now above the spinner
        // Swaps the two chosen rows, so after Back the saved list must hold id 21 first and id 11
        // second.
        drag(0, 1);
        activity.onBackPressed();

        List<ServiceNumber> saved = AppPrefs.getSavedNumbers(activity);
        assertEquals(2, saved.size());
        assertEquals(21, saved.get(0).getNumberId());
        assertEquals(11, saved.get(1).getNumberId());
    }

    /**
     * A title row reused for a category shows the subtext the section title before it had none of.
     */
    @Test
    public void reusedTitleRowShowsTheCategorysSubtext() {
        ItemAdapter adapter = new ItemAdapter(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
        // The first item, built from a string resource, has no subtext; the second item has one.
        adapter.setItems(List.of(new TextItem(R.string.title_results, 2), new TextItem("Medical", 0, "Advice when it is not an emergency")));
        ItemViewHolder row = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), adapter.getItemViewType(0));
        adapter.onBindViewHolder(row, 0);
        // Binding the same holder to the second item must turn the subtext on.
        adapter.onBindViewHolder(row, 1);
        assertEquals(View.VISIBLE, row.findViewById(R.id.tvItemSubtext).getVisibility());
    }

    private void tapCard(int row, int card) {
        // Each category row holds a nested list of cards. Both lookups return null for rows that
        // are not laid out, which is why the screen is made tall.
        RecyclerView cards = list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.rvItemsList);
        cards.findViewHolderForAdapterPosition(card).itemView.performClick();
        idle();
    }

    /**
     * Holds the row's handle and moves the finger down past the next row.
     */
    private void drag(int from, int to) {
        // The row's delete icon is the grab point. Its coordinates are made relative to the list
        // and moved one pixel inside the icon.
        View handle = list.findViewHolderForAdapterPosition(from).itemView.findViewById(R.id.ivItemNumberDelete);
        View target = list.findViewHolderForAdapterPosition(to).itemView;
        int[] at = new int[2];
        handle.getLocationInWindow(at);
        int[] origin = new int[2];
        list.getLocationInWindow(origin);
        float x = at[0] - origin[0] + 1, y = at[1] - origin[1] + 1;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Four moves of half a row each bring the finger two rows down, and the up event lands
        // there too. Idling between moves lets the list react to each step.
        for (int step = 1; step <= 4; step++) {
            list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, x, y + step * target.getHeight() / 2f, 0));
            idle();
        }
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y + 2 * target.getHeight(), 0));
        idle();
    }

    private static void idle() {
        // Advances the main looper's clock by one second, running anything posted or scheduled
        // within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
