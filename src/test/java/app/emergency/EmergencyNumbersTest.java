/*
 * Checks, on the app's resources under Robolectric, what EmergencyNumbers builds per country: one
 * entry per service where the numbers differ, one generic entry for a shared number, and nothing
 * for an unknown or null code. It also checks the dialling details and flag that EmergencyConfig
 * keeps per country.
 */
package app.emergency;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import ch.caldevik.echo112.R;

@RunWith(RobolectricTestRunner.class)
public class EmergencyNumbersTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void switzerlandHasOneEntryPerService() {
        // A lower-case code is accepted. Entries come in a fixed order, the first with the
        // ambulance logo and the second named with the police string.
        List<EmergencyNumber> numbers = EmergencyNumbers.getNumbersForCountry(context, "ch");
        assertEquals(3, numbers.size());
        assertEquals("144", numbers.get(0).getPhone());
        assertEquals(R.drawable.ic_ambulance, numbers.get(0).getLogoResId());
        assertEquals("117", numbers.get(1).getPhone());
        assertEquals(context.getString(R.string.police), numbers.get(1).getName());
        assertEquals("118", numbers.get(2).getPhone());
    }

    @Test
    public void oneSharedNumberGivesOneEmergencyEntry() {
        // One number shared by all services collapses to a single entry named with the generic
        // emergency string.
        List<EmergencyNumber> numbers = EmergencyNumbers.getNumbersForCountry(context, "SE");
        assertEquals(1, numbers.size());
        assertEquals("112", numbers.get(0).getPhone());
        assertEquals(context.getString(R.string.emergency_number), numbers.get(0).getName());
    }

    @Test
    public void unknownOrMissingCountryGivesNoNumbers() {
        assertTrue(EmergencyNumbers.getNumbersForCountry(context, "XX").isEmpty());
        // A null code gives an empty list, not an exception.
        assertTrue(EmergencyNumbers.getNumbersForCountry(context, null).isEmpty());
    }

    @Test
    public void countryDataCarriesLengthsAndFlag() {
        // The Countries map is keyed by the upper-case code; a flag lookup for an unknown code
        // gives 0, meaning no resource.
        EmergencyConfig.CountryData ch = EmergencyConfig.getInstance(context).Countries.get("CH");
        assertEquals("41", ch.getPhoneCountryCode());
        assertEquals(9, ch.getMinPhoneNumberLength());
        assertEquals(R.drawable.ch_normal, EmergencyConfig.CountryData.getFlagResourceId(context, "CH"));
        assertEquals(0, EmergencyConfig.CountryData.getFlagResourceId(context, "XX"));
    }
}
