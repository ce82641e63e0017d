/*
 * Feeds location fixes through the stub fixture and checks which companies the view model lists
 * for each fix. A fix in Bern yields the station security company, the old-town entry in the
 * details and a Swiss address. A second fix that lies inside a rescue company's radius but outside
 * its polygon yields an empty list.
 */
package app.viewmodel;

import static org.junit.Assert.assertEquals;

import ch.caldevik.echo112.net.model.Company;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class CompanyViewModelTest extends StubFixture {

    @Test
    public void companiesWhoseAreaHoldsTheLocation() throws Exception {
        CompanyViewModel model = new CompanyViewModel(RuntimeEnvironment.getApplication());
        feed(46.9490, 7.4400, "ch");
        // Both the company list and the geocoded address are set asynchronously, so the test waits
        // for each to be non-null.
        await(() -> model.getCompanies().getValue() != null && model.getAddress().getValue() != null);
        assertEquals("Bern station security", model.getCompanies().getValue().get(0).getTitle());
        assertEquals("Old town Bern", model.getDetails().getValue().get(0).getTitle());
        assertEquals("ch", model.getAddress().getValue().getCountryCode());

        // Within the lake rescue's radius but outside its polygon
        ArrayList<Company> before = model.getCompanies().getValue();
        feed(46.7900, 7.6900, "ch");
        // This compares references, so it finishes as soon as the model publishes a new list
        // object for the second fix, even if that list is empty.
        await(() -> model.getCompanies().getValue() != before);
        assertEquals(0, model.getCompanies().getValue().size());
    }
}
