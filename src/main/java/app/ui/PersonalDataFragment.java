/*
 * Collects a personal contact (name, surname and phone), either typed in or picked from the
 * contacts app. On submit it adds the contact as a PERSONAL ServiceNumber to the activity-scoped
 * CategoriesViewModel, saves, and closes the screen. Text watchers keep the submit button enabled
 * only while the name is non-empty and the phone contains a digit. The stored record also carries
 * a value derived from the phone: an MD5 hex of the number with its last two characters zeroed, or
 * the raw number when it is shorter than nine characters.
 */
package app.ui;

import base.BaseFragment;

import ch.caldevik.echo112.R;
import app.viewmodel.CategoriesViewModel;
import ch.caldevik.echo112.net.model.NumberType;
import ch.caldevik.echo112.net.model.ServiceNumber;

import common.SimpleTextWatcher;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.google.android.material.textfield.TextInputLayout;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

public class PersonalDataFragment extends BaseFragment {

    /**
     * Registered as a field initializer because activity-result launchers must be registered
     * before the fragment is created; results go to onContactPicked.
     */
    private final ActivityResultLauncher<Intent> contactPickerLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onContactPicked);

    private TextInputLayout nameLayout;
    private TextInputLayout surnameLayout;
    private TextInputLayout phoneLayout;
    private TextView submitButton;
    private CategoriesViewModel viewModel;
    /**
     * Recomputed by updatePhoneValidity on every phone edit and starts false, so submit stays
     * disabled until the phone field changes.
     */
    private boolean phoneValid = false;

    private void updateSubmitState() {
        // The surname is not checked, so its watcher only re-evaluates these same two conditions.
        if (!phoneValid ||
                TextUtils.isEmpty(nameLayout.getEditText().getText())) {
            submitButton.setEnabled(false);
        } else {
            submitButton.setEnabled(true);
        }
    }

    private void updatePhoneValidity() {
        // Only digits count: "+41 (79)" becomes "4179" and is valid, while "+ -" becomes empty and
        // is not. The stored number is still the unfiltered text.
        String s = phoneLayout.getEditText().getText().toString().replaceAll("\\D+", "");
        phoneValid = !TextUtils.isEmpty(s);
    }

    private void onContactPicked(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
            Uri contactUri = result.getData().getData();
            // Queried with a null projection, so every column is returned; only the first row is
            // read.
            Cursor cursor = requireContext().getContentResolver().query(contactUri, null, null, null, null);
            try {
                if (cursor.moveToFirst()) {
                    String name = cursor.getString(
                            cursor.getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME));
                    nameLayout.getEditText().setText(name);

                    // The phone column is read only when HAS_PHONE_NUMBER is 1. Setting the text
                    // fires the watchers, so validity and the submit button update as if the user
                    // had typed it.
                    if (cursor.getInt(cursor.getColumnIndexOrThrow(ContactsContract.Contacts.HAS_PHONE_NUMBER)) == 1) {
                        String number = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.NUMBER));
                        phoneLayout.getEditText().setText(number);
                    }
                }
            } catch (Exception e) {
            } finally {
                // Closing in finally means the cursor is released even when a column lookup
                // throws.
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shared with the activity. load and loadCategories run on every creation of this
        // fragment, before onSubmitClick calls add and save.
        viewModel = new ViewModelProvider(requireActivity()).get(CategoriesViewModel.class);
        viewModel.load();
        viewModel.loadCategories();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_personal_data;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        Toolbar toolbar = findView(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_clear_tappable_24dp);
        toolbar.setNavigationOnClickListener(this::onBackClick);

        nameLayout = findView(R.id.nameLayout);
        surnameLayout = findView(R.id.surnameLayout);

        phoneLayout = findView(R.id.phoneLayout);
        Button pickContact = findView(R.id.pickContact);
        pickContact.setOnClickListener(this::onPickContactClick);

        submitButton = findView(R.id.send);
        phoneLayout.getEditText().addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                updatePhoneValidity();
                updateSubmitState();
            }
        });

        nameLayout.getEditText().addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                updateSubmitState();
            }
        });

        surnameLayout.getEditText().addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                updateSubmitState();
            }
        });

        submitButton.setOnClickListener(this::onSubmitClick);
        updateSubmitState();
    }

    private void onBackClick(View v) {
        getParentFragmentManager().popBackStack();
    }

    private void onPickContactClick(View v) {
        Intent showContactPicker = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
        contactPickerLauncher.launch(showContactPicker);
    }
    
    private void onSubmitClick(View v) {
        // The id is the top 64 bits of a random UUID, with the sign bit cleared by &
        // Long.MAX_VALUE so it is never negative. Numbers of at least nine characters, counting
        // spaces and symbols, are masked and hashed: "0791234567" becomes "0791234500" and then
        // its 32-character MD5 hex. "12345" is stored as is.
        String phone = phoneLayout.getEditText().getText().toString();
        // add personal number
        viewModel.add(new ServiceNumber(
                UUID.randomUUID().getMostSignificantBits() & Long.MAX_VALUE,
                NumberType.PERSONAL,
                nameLayout.getEditText().getText().toString(),
                surnameLayout.getEditText().getText().toString(),
                "",
                phone,
                false,
                false,
                false,
                phone.length() >= 9 ? md5Hex(maskLastDigits(phone)) : phone,
                null));

        // Saved right after adding, then the screen is closed.
        viewModel.save();
        getParentFragmentManager().popBackStack();
    }

    private String maskLastDigits(String number) {
        // Replaces the last two characters whatever they are, so the input needs at least two; the
        // length check in onSubmitClick guarantees nine.
        char[] chars = number.toCharArray();
        int len = chars.length;
        // mask the last two digits
        chars[len - 1] = '0';
        chars[len - 2] = '0';
        return String.copyValueOf(chars);
    }

    public static BaseFragment newInstance() {
        return new PersonalDataFragment();
    }

    private static String md5Hex(String data) {
        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // getBytes uses the platform default charset, so for non-ASCII input the hash depends on
        // that charset.
        md.update(data.getBytes());
        byte byteData[] = md.digest();
        StringBuilder hexString = new StringBuilder();
        for (byte byteDatum : byteData) {
            // Adding 0x100 forces three hex digits, and substring(1) drops the leading 1 to leave
            // a zero-padded pair: byte 0x0A gives 266, then "10a", then "0a". MD5's 16 bytes give
            // 32 characters.
            hexString.append(Integer.toString((byteDatum & 0xff) + 0x100, 16).substring(1));
        }
        return hexString.toString();
    }
}
