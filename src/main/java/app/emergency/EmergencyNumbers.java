/*
 * Builds the list of emergency numbers to offer for a country from the entries in EmergencyConfig.
 * When ambulance, police and fire share one number, it returns a single combined entry. Otherwise
 * it returns up to three entries in the order ambulance, police, fire, skipping services that have
 * no number. Labels come from string resources and icons from drawables, and each entry uses the
 * four-argument constructor.
 */
package app.emergency;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import ch.caldevik.echo112.R;
import util.StringUtils;

public class EmergencyNumbers {

    /**
     * Returns an empty list for a null or unknown code. The code is upper-cased before lookup, so
     * "ch" and "CH" match, in any device language.
     */
    public static List<EmergencyNumber> getNumbersForCountry(Context context, String countryCode) {
        // Holds at most three entries.
        List<EmergencyNumber> numbers = new ArrayList<>(10);

        if (countryCode == null) {
            return numbers;
        }

        // The first call anywhere decodes the configuration resource on the calling thread.
        EmergencyConfig.CountryData countryData = EmergencyConfig.getInstance(context).Countries.get(countryCode.toUpperCase(Locale.ROOT));
        if (countryData == null) {
            return numbers;
        }

        // One shared number for ambulance, police and fire.
        if (countryData.getMedicalPhoneNumber() != null
                && countryData.getMedicalPhoneNumber().equals(countryData.getPolicePhoneNumber())
                && countryData.getMedicalPhoneNumber().equals(countryData.getFirePhoneNumber())) {
            // With medical, police and fire all "112", only this one entry is returned. If fire
            // were "118", the check fails and the separate entries below are built instead.
            numbers.add(new EmergencyNumber(
                    context.getString(R.string.emergency_number),
                    countryData.getMedicalPhoneNumber(),
                    null,
                    R.drawable.ic_emergency));
            // Returning here keeps the shared number from also being added three more times below.
            return numbers;
        }

        // With medical "144", police "117" and fire "118", all three checks pass and the list
        // holds ambulance, police, fire in that order.
        if (!StringUtils.isEmpty(countryData.getMedicalPhoneNumber())) {
            numbers.add(new EmergencyNumber(
                    context.getString(R.string.ambulance),
                    countryData.getMedicalPhoneNumber(),
                    null,
                    R.drawable.ic_ambulance));
        }
        if (!StringUtils.isEmpty(countryData.getPolicePhoneNumber())) {
            numbers.add(new EmergencyNumber(
                    context.getString(R.string.police),
                    countryData.getPolicePhoneNumber(),
                    null,
                    R.drawable.ic_police));
        }
        if (!StringUtils.isEmpty(countryData.getFirePhoneNumber())) {
            numbers.add(new EmergencyNumber(
                    context.getString(R.string.fire),
                    countryData.getFirePhoneNumber(),
                    null,
                    R.drawable.ic_fire_truck));
        }
        return numbers;
    }
}
