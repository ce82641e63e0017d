/*
 * Checks the categories view model against the service stub. With the country set to Switzerland,
 * loading fills the item list with category headers, and the test waits on the status until it
 * reaches RESULTS. Two numbers are then added, swapped and saved. A second model built on the same
 * application reads them back in the saved order. The test ends by refreshing that model's numbers
 * and waiting for its status to return to RESULTS.
 */
package app.viewmodel;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import app.emergency.AppPrefs;
import app.state.AreaState;

import ch.caldevik.echo112.net.model.ServiceNumber;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import ui.items.TextItem;

public class CategoriesViewModelTest extends StubFixture {

    @Test
    public void categoriesOfTheCountryAndSavedOrder() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppPrefs.setCountry(app, "ch", true);
        CategoriesViewModel model = new CategoriesViewModel(app);
        // load() comes before loadCategories(), and the status is awaited only after both, since
        // the categories arrive from the stub asynchronously.
        model.load();
        model.loadCategories();
        await(() -> model.getStatus().getValue() == AreaState.RESULTS);
        // The headers sit at positions 1 and 3 rather than 0 and 2, so the test also fixes what
        // comes before each of them in the list.
        assertEquals(new TextItem("Medical", 0, null), model.getItems().getValue().get(1));
        assertEquals(new TextItem("Roads", 1, null), model.getItems().getValue().get(3));

        model.add(new ServiceNumber(21, null, "Breakdown service", null, null, "140", false, true, false, null, null));
        model.add(new ServiceNumber(11, null, "Poison centre", null, null, "145", false, false, true, null, null));
        // After the two adds the selection is [21, 11]. Swapping positions 0 and 1 gives [11, 21],
        // which is the order checked after reloading.
        model.swap(0, 1);
        model.save();

        // The new model's selection is read right after load(), with no await, so the saved order
        // must be available as soon as load() returns.
        CategoriesViewModel reopened = new CategoriesViewModel(app);
        reopened.load();
        assertEquals(11, reopened.getSelected().getValue().get(0).getModel().getNumberId());
        assertEquals(21, reopened.getSelected().getValue().get(1).getModel().getNumberId());

        // Refreshing the saved numbers, as Home does, ends its loading state
        reopened.loadNumbers();
        await(() -> reopened.getStatus().getValue() == AreaState.RESULTS);
    }
}
