/*
 * Lets the user set a phone number and its country, the ambulance-or-note mode and auto playback,
 * and writes each change straight to AppPrefs. onViewCreated wires the views.
 * setupPhoneNumberInput fills a country spinner and ties it to the phone field, so that every
 * country change or edit reruns validatePhoneNumber. That method reads the phone country back from
 * AppPrefs. setupCountrySpinner is a separate helper for a spinner that stores the general country
 * code instead, and CountryAdapter draws flag and name for both spinners.
 */
package app.ui;

import base.BaseFragment;

import app.emergency.AppPrefs;
import app.emergency.EmergencyConfig;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.widget.SwitchCompat;

import ch.caldevik.echo112.R;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import common.SimpleTextWatcher;
import util.StringUtils;

public class PhoneSetupFragment extends BaseFragment {

    public PhoneSetupFragment() {
        super(R.layout.fragment_phone_setup);
    }

    /**
     * Used as the sort key in setupPhoneNumberInput and by compareCountries.
     */
    public static String getCountryName(Map.Entry<String, EmergencyConfig.CountryData> entry) {
        return entry.getValue().getCountryName();
    }

    /**
     * Package-visible entry point through which the listeners rerun the private validation.
     */
    static void revalidatePhone(EditText et_phone) {
        PhoneSetupFragment.validatePhoneNumber(et_phone);
    }

    public static BaseFragment newInstance() {
        return new PhoneSetupFragment();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Toolbar toolbar = findView(R.id.toolbar);
        toolbar.setNavigationOnClickListener(this::onNavigateBack);

        Spinner sp_countries = findView(R.id.sp_countries);
        EditText et_phone = findEditText(R.id.et_phone);
        // This runs before the storing watcher below is added. Restoring the saved number into the
        // field therefore validates it but does not write it back to AppPrefs.
        PhoneSetupFragment.setupPhoneNumberInput(sp_countries, et_phone);
        findEditText(R.id.et_phone).addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // The number is stored trimmed but otherwise as typed. Non-digit characters are
                // only stripped for validation. The field is read again, as validation may have
                // replaced its text after s was handed on.
                AppPrefs.setPhoneNumber(getContext(), et_phone.getText().toString().trim());
            }
        });
        RadioGroup rg_mode = findView(R.id.rg_mode);
        // Any saved state other than ambulance mode checks the note option.
        rg_mode.check(AppPrefs.isAmbulanceMode(getContext()) ? R.id.rg_mode_ambu : R.id.rg_mode_note);
        rg_mode.setOnCheckedChangeListener(this::onModeSelected);
        SwitchCompat swt_auto_playback = findView(R.id.swt_auto_playback);
        swt_auto_playback.setChecked(AppPrefs.isAutoPlayback(getContext()));
        swt_auto_playback.setOnCheckedChangeListener(PhoneSetupFragment::onSwitchToggled);
    }

    @SuppressLint("NonConstantResourceId")
    private void onModeSelected(RadioGroup radioGroup, int checkedID) {
        // Any checked id other than the ambulance button is stored as note mode.
        boolean isAmbulance = checkedID == R.id.rg_mode_ambu;
        AppPrefs.setAmbulanceMode(getContext(), isAmbulance);
    }

    /**
     * Static because it needs only the button's own context to write the preference.
     */
    private static void onSwitchToggled(CompoundButton btn, boolean isChecked) {
        AppPrefs.setAutoPlayback(btn.getContext(), isChecked);
    }

    /**
     * Splits each name into NFD form, strips the combining marks the pattern matches, then
     * compares ignoring case. For example, "Österreich" becomes "Osterreich" and sorts among the O
     * names instead of after every plain letter.
     */
    private static int compareCountries(Pattern pattern, Map.Entry<String, EmergencyConfig.CountryData> entry1, Map.Entry<String, EmergencyConfig.CountryData> entry2) {
        String countryName1 = getCountryName(entry1);
        String countryName2 = getCountryName(entry2);
        countryName1 = Normalizer.normalize(countryName1, Normalizer.Form.NFD);
        countryName2 = Normalizer.normalize(countryName2, Normalizer.Form.NFD);
        countryName1 = pattern.matcher(countryName1).replaceAll("");
        countryName2 = pattern.matcher(countryName2).replaceAll("");
        return countryName1.compareToIgnoreCase(countryName2);
    }

    /**
     * setup the spinner with all the supported countries
     *
     * @param itemLayout used to inflate the view of the selected country
     * @param userHandler callback function will be called after persisting the result in preferences
     */
    public static void setupCountrySpinner(Spinner spinner, int itemLayout, AdapterView.OnItemSelectedListener userHandler) {
        Context context = spinner.getContext();
        EmergencyConfig emergencyConfig = EmergencyConfig.getInstance(context);
        List<Map.Entry<String, EmergencyConfig.CountryData>> countries = new ArrayList<>(emergencyConfig.Countries.entrySet());
        // Compiled once here and reused by every comparison during the sort.
        Pattern diacriticalPattern = Pattern.compile("\\p{InCombiningDiacriticalMarks}+");

        // sort the country list by country name, ignoring diacritics
        Collections.sort(countries, (entry1, entry2) -> PhoneSetupFragment.compareCountries(diacriticalPattern, entry1, entry2));

        // initialize the spinner with the previously selected country
        String preselectCC = AppPrefs.getCountryCode(context);
        // A null or unknown code matches no entry. The loop then ends with the index equal to the
        // list size, and the check before setSelection treats that as no preselection.
        int preselectIndex = 0;
        for (Map.Entry<String, EmergencyConfig.CountryData> entry : countries) {
            if (entry.getKey().equalsIgnoreCase(preselectCC)) {
                break;
            }
            preselectIndex++;
        }
        CountryAdapter adapter = new CountryAdapter(spinner.getContext(), countries, itemLayout);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            boolean firstSelection = true; // ignores the first selection callback

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The first callback is neither stored nor forwarded. After it, every selection is
                // saved before userHandler, if set, is told.
                if (firstSelection) {
                    firstSelection = false;
                    return;
                }
                CountryAdapter adapter = (CountryAdapter) parent.getAdapter();
                Map.Entry<String, EmergencyConfig.CountryData> entry = (Map.Entry<String, EmergencyConfig.CountryData>) adapter.getItem(position);
                String cc = entry.getKey();
                AppPrefs.setCountryCode(view.getContext(), cc, true);
                if (userHandler != null) userHandler.onItemSelected(parent, view, position, id);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                if (userHandler != null) userHandler.onNothingSelected(parent);
            }
        });

        if (preselectIndex < countries.size()) {
            // Passing false turns off the selection animation for the jump to the saved country.
            spinner.setSelection(preselectIndex, false);
        }
    }

    /**
     * setup the country spinner with all the supported countries and configure the {@link EditText}
     * for phone number input
     */
    public static void setupPhoneNumberInput(Spinner spinner, EditText phoneInput) {
        Context context = spinner.getContext();
        EmergencyConfig emergencyConfig = EmergencyConfig.getInstance(context);
        List<Map.Entry<String, EmergencyConfig.CountryData>> countries = new ArrayList<>(emergencyConfig.Countries.entrySet());
        // Sorts by plain name with case and diacritics kept, so the order can differ from
        // setupCountrySpinner's. A name starting with Ö comes after every name that starts with an
        // ASCII letter.
        Collections.sort(countries, Comparator.comparing(PhoneSetupFragment::getCountryName));

        // initialize the dropdown with the previously selected country
        String preselectCC = AppPrefs.getPhoneCountryCode(context);
        // When no country has been stored for the phone yet, it falls back to the general country
        // code.
        if (StringUtils.isEmpty(preselectCC)) {
            preselectCC = AppPrefs.getCountryCode(context);
        }
        int preselectIndex = 0;
        for (Map.Entry<String, EmergencyConfig.CountryData> entry : countries) {
            if (entry.getKey().equalsIgnoreCase(preselectCC)) {
                Log.d("setupPhoneNumberInput", "preselected cc: " + preselectCC);
                break;
            }
            preselectIndex++;
        }
        CountryAdapter adapter = new CountryAdapter(context, countries, R.layout.country_spinner_item);
        spinner.setAdapter(adapter);
        // Same guard as in setupCountrySpinner: with no match, the spinner keeps its default
        // selection.
        if (preselectIndex < countries.size()) {
            spinner.setSelection(preselectIndex);
        }
        // Unlike setupCountrySpinner, there is no first-callback guard here, so every callback
        // stores the phone country and revalidates.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                CountryAdapter adapter = (CountryAdapter) parent.getAdapter();
                Map.Entry<String, EmergencyConfig.CountryData> entry = (Map.Entry<String, EmergencyConfig.CountryData>) adapter.getItem(position);
                String cc = entry.getKey();
                // The country must be stored before revalidating, because validatePhoneNumber
                // reads it from AppPrefs, not from the spinner.
                AppPrefs.setPhoneCountryCode(context, cc);
                PhoneSetupFragment.revalidatePhone(phoneInput);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        phoneInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Reruns on every edit, including the edit validation itself makes when it strips
                // a leading 0.
                PhoneSetupFragment.revalidatePhone(phoneInput);
            }
        });

        String preselectPhone = AppPrefs.getPhoneNumber(context);
        // Setting the text fires the watcher above, so a restored number is validated at once.
        phoneInput.setText(preselectPhone);
    }

    /**
     * strips a leading 0 when the phone number is longer than the selected country allows.
     * Display error when a phone number is possibly in an invalid format
     */
    private static void validatePhoneNumber(EditText et_phone) {
        Context context = et_phone.getContext();
        // Only digits are counted: "+41 79-123" becomes "4179123", which is 7 digits.
        String phoneNumber = et_phone.getText().toString().replaceAll("\\D+", "");

        EmergencyConfig config = EmergencyConfig.getInstance(context);
        String countryCode = AppPrefs.getPhoneCountryCode(context);
        EmergencyConfig.CountryData countryData = config.Countries.get(countryCode);
        // An unknown or missing phone country skips validation and leaves any shown error in
        // place.
        if (countryData == null) {
            Log.w("validatePhoneNumber", "invalid country prefix");
            return;
        }
        if (phoneNumber.length() < countryData.getMinPhoneNumberLength()) {
            // The tag becomes TRUE once the number has reached a valid length. Until then a short
            // number clears the error instead, so a partly typed first entry is not flagged.
            if (et_phone.getTag() == Boolean.TRUE) {
                et_phone.setError(context.getString(R.string.err_invalid_phone_number_too_short));
            } else {
                et_phone.setError(null);
            }
        } else if (countryData.getMaxPhoneNumberLength() < phoneNumber.length()) {
            // With a maximum of 10, "01234567890" (11 digits) becomes "1234567890". setText
            // rewrites the field with digits only and fires the watchers again, and they then find
            // 10 digits, a valid length.
            if (phoneNumber.startsWith("0")) {
                int selectionStart = et_phone.getSelectionStart();
                et_phone.setText(phoneNumber.substring(1));
                // The cursor moves back one place for the removed 0. It is clamped to the range
                // from 0 to the text length, since the old position may not fit the shorter,
                // digits-only text.
                et_phone.setSelection(Math.min(et_phone.length(), Math.max(0, selectionStart - 1)));
            } else {
                et_phone.setError(context.getString(R.string.err_invalid_phone_number_too_long));
            }
        } else {
            et_phone.setError(null);
            // Marks the field as once valid, which turns on the too-short error from now on. The
            // mark lives on the view, not in preferences.
            et_phone.setTag(Boolean.TRUE);
        }
    }

    private void onNavigateBack(View v) {
        getParentFragmentManager().popBackStack();
    }

    /**
     * adapter for spinner to render country entries
     */
    private static class CountryAdapter extends ArrayAdapter<Map.Entry<String, EmergencyConfig.CountryData>> {
        private final LayoutInflater inflater;
        /**
         * Layout for the closed spinner view only; the drop-down always uses country_spinner_item.
         */
        private int layoutResId;

        public CountryAdapter(@androidx.annotation.NonNull Context context, List<Map.Entry<String, EmergencyConfig.CountryData>> data, int itemLayout) {
            // Both view methods below inflate their own layouts, so they never use the resource
            // passed here.
            super(context, android.R.layout.simple_spinner_item, data);
            this.inflater = LayoutInflater.from(context);
            this.layoutResId = itemLayout;
        }

        @Override
        public View getDropDownView(int position, @androidx.annotation.Nullable View convertView, @androidx.annotation.NonNull ViewGroup parent) {
            // A recycled view is reused as is; every field is overwritten below, so no old flag or
            // name is left.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.country_spinner_item, parent, false);
            }

            String country = getItem(position).getKey();
            int flagResId = EmergencyConfig.CountryData.getFlagResourceId(getContext(), country);
            // The drop-down layout must contain both flag views and the text view, since none of
            // them is checked for null here.
            ImageView iv_dropdown_flag = convertView.findViewById(R.id.iv_dropdown_flag);
            ImageView iv_flag = convertView.findViewById(R.id.iv_flag);
            iv_dropdown_flag.setImageResource(flagResId);
            iv_flag.setImageResource(flagResId);

            String countryName = getItem(position).getValue().getCountryName();
            TextView tv_text = convertView.findViewById(R.id.tv_text);
            tv_text.setText(countryName);

            return convertView;
        }

        @Override
        public View getView(int position, @androidx.annotation.Nullable View convertView, @androidx.annotation.NonNull ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(layoutResId, parent, false);
            }

            String country = getItem(position).getKey();
            int flagResId = EmergencyConfig.CountryData.getFlagResourceId(getContext(), country);
            ImageView iv_flag = convertView.findViewById(R.id.iv_flag);
            iv_flag.setImageResource(flagResId);
            ImageView iv_dropdown_flag = convertView.findViewById(R.id.iv_dropdown_flag);
            // The closed-view layout may lack the drop-down flag and the text view, so both are
            // optional; iv_flag is required.
            if (iv_dropdown_flag != null) {
                iv_dropdown_flag.setImageResource(flagResId);
            }
            TextView tv_text = convertView.findViewById(R.id.tv_text);
            if (tv_text != null) {
                tv_text.setText(getItem(position).getValue().getCountryName());
            }

            return convertView;
        }
    }
}
