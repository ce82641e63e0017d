/*
 * Loads a per-country table of emergency phone numbers, localized country names and phone-number
 * length limits from a raw JSON resource, and shares one decoded instance per process. getInstance
 * decodes the resource on its first call and returns the same object on every later call. Callers
 * reach a country's entry through the Countries map, and CountryData turns it into the display
 * name for the device language and the numbers for ambulance, police and fire. The flag lookup is
 * separate: it maps a country code to a drawable by naming convention and needs no decoded data.
 */
package app.emergency;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.HashMap;
import java.util.Locale;

import ch.caldevik.echo112.R;
import json.JsonDecoder;

public class EmergencyConfig {

    /**
     * One country's entry, with names in five languages, the numbers for each service and length
     * limits; all fields are filled by decoding, and this class only reads them.
     */
    public static class CountryData {
        private String PhoneCountryCode;
        private String CountryNameEN;
        private String CountryNameDE;
        private String CountryNameFR;
        private String CountryNameES;
        private String CountryNameIT;
        private String MedicalPhoneNumber;
        private String RegaPhoneNumber;
        private String FirePhoneNumber;
        private String PolicePhoneNumber;
        private int MinPhoneNumberLength;
        private int MaxPhoneNumberLength;

        /**
         * Builds the drawable name from the lower-cased code plus "_normal", so "CH" looks up
         * "ch_normal". getIdentifier returns 0 when no such drawable exists. Any exception, such
         * as one from a null code, is printed and also yields 0, so callers must treat 0 as "no
         * flag".
         */
        public static int getFlagResourceId(Context context, String countryCode) {
            int i = 0;
            try {
                i = context.getResources().getIdentifier(countryCode.toLowerCase(Locale.ROOT) + "_normal", "drawable", context.getPackageName());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return i;
        }

        /**
         * Getter for property 'countryNameDe'.
         *
         * @return Value for property 'countryNameDe'.
         */
        public String getCountryNameDe() {
            return CountryNameDE;
        }

        /**
         * Getter for property 'countryNameEn'.
         *
         * @return Value for property 'countryNameEn'.
         */
        public String getCountryNameEn() {
            return CountryNameEN;
        }

        /**
         * Getter for property 'countryNameEs'.
         *
         * @return Value for property 'countryNameEs'.
         */
        public String getCountryNameEs() {
            return CountryNameES;
        }

        /**
         * Getter for property 'countryNameFr'.
         *
         * @return Value for property 'countryNameFr'.
         */
        public String getCountryNameFr() {
            return CountryNameFR;
        }

        /**
         * Getter for property 'countryNameIt'.
         *
         * @return Value for property 'countryNameIt'.
         */
        public String getCountryNameIt() {
            return CountryNameIT;
        }

        public String getFirePhoneNumber() {
            return FirePhoneNumber;
        }

        /**
         * Getter for property 'countryName'.
         *
         * @return Value for property 'countryName'.
         */
        public String getCountryName() {

            // Locale.getLanguage gives a lower-case code such as "fr"; upper-casing it lets the
            // switch match "FR" and pick the French name.
            final String language = Locale.getDefault().getLanguage().toUpperCase();

            switch (language) {
                case "DE":
                    return getCountryNameDe();
                case "FR":
                    return getCountryNameFr();
                case "IT":
                    return getCountryNameIt();
                case "ES":
                    return getCountryNameEs();
            }
            // Any language without its own case, for example "pt", falls back to the English name.
            return getCountryNameEn();
        }

        public int getMaxPhoneNumberLength() {
            return MaxPhoneNumberLength;
        }

        public String getMedicalPhoneNumber() {
            return MedicalPhoneNumber;
        }

        public int getMinPhoneNumberLength() {
            return MinPhoneNumberLength;
        }

        public String getPhoneCountryCode() {
            return PhoneCountryCode;
        }

        /**
         * Getter for property 'policePhoneNumber'.
         *
         * @return Value for property 'policePhoneNumber'.
         */
        public String getPolicePhoneNumber() {
            return PolicePhoneNumber;
        }
    }

    /**
     * Stays null until the first getInstance call, then holds the decoded configuration for the
     * life of the process.
     */
    private static EmergencyConfig configurationDataInstance = null;

    public String SendSMSPhoneNumber;

    /**
     * EmergencyNumbers looks entries up with an upper-cased country code.
     */
    public HashMap<String, CountryData> Countries;

    /**
     * Synchronized so that concurrent first calls decode the resource only once; later calls
     * return the cached instance and ignore the context.
     */
    public static synchronized EmergencyConfig getInstance(Context context) {
        if (EmergencyConfig.configurationDataInstance == null) {
            InputStream inputStream = context.getResources().openRawResource(R.raw.countries);
            Reader reader = new InputStreamReader(inputStream);
            // Decoding reads the whole resource before the close is attempted, so a failed close
            // does not affect the data already loaded.
            EmergencyConfig.configurationDataInstance = new JsonDecoder().decode(reader, EmergencyConfig.class);
            // try to close the stream
            try {
                inputStream.close();
            } catch (IOException e) {
            }
        }
        return EmergencyConfig.configurationDataInstance;
    }
}
