/*
 * Reads the stub server's regions.json from disk, parses it with the LocalServices adapter and
 * takes the first region, Bern. The region's numbers are given to ServiceNumbersViewModel, and one
 * real tap through ItemAdapter unchecks the first card. saveSelection must then store exactly the
 * region's second number, as AppPrefs reads it back.
 */
package localservices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.os.SystemClock;
import android.view.ContextThemeWrapper;
import android.widget.FrameLayout;

import app.emergency.AppPrefs;

import ch.caldevik.echo112.R;
import ch.caldevik.echo112.localservices.data.LocalServiceRegion;
import ch.caldevik.echo112.localservices.data.LocalServices;
import ch.caldevik.echo112.net.model.ServiceNumber;

import com.squareup.moshi.Moshi;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import recycler.state.ItemAdapter;
import recycler.state.ItemViewHolder;
import ui.items.CheckableCardItem;

@RunWith(RobolectricTestRunner.class)
public class ServiceNumbersViewModelTest {

    @Test
    public void chosenNumbersAreSavedAndReadBack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // regions.json holds a bare array, so it is wrapped in an object to match LocalServices'
        // regions field.
        String json = "{\"regions\":" + Files.readString(Paths.get("stubs/server/data/regions.json")) + "}";
        LocalServiceRegion bern = new Moshi.Builder().build().adapter(LocalServices.class).fromJson(json).getRegions().get(0);
        ServiceNumbersViewModel model = new ServiceNumbersViewModel(app);
        model.setRegion(bern, true);

        // A tap on the first (preselected) card takes it out
        ItemAdapter adapter = new ItemAdapter(new ContextThemeWrapper(app, R.style.AppTheme));
        adapter.setItems(model.getServiceNumbers().getValue());
        ItemViewHolder card = adapter.onCreateViewHolder(new FrameLayout(app), adapter.getItemViewType(0));
        adapter.onBindViewHolder(card, 0);
        SystemClock.sleep(60_000); // past ClickGuard's interval, whatever tap an earlier test left in it
        card.getItemView().performClick();
        assertFalse(((CheckableCardItem) model.getServiceNumbers().getValue().get(0)).isChecked());

        // saveSelection persists the cards still checked, and AppPrefs.getSavedNumbers reads them
        // back for the same application context.
        model.saveSelection();
        List<ServiceNumber> saved = AppPrefs.getSavedNumbers(app);
        assertEquals(1, saved.size());
        assertEquals(bern.getServiceNumbers().get(1), saved.get(0));
    }
}
