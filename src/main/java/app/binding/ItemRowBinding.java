/*
 * Typed references to a row's name and phone inputs; bind looks up the name first, then the phone,
 * and returns a binding with the root cast to LinearLayout, or throws naming the id that was
 * missing.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;

import ch.caldevik.echo112.R;

/**
 * Typed references to one emergency-contact row (layout item_row): its name and phone fields.
 */
public final class ItemRowBinding {
  /**
   * The view passed to bind, handed back by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputEditText emergencycontactNameEditText;

  @NonNull
  public final TextInputEditText emergencycontactPhoneEditText;

  private ItemRowBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputEditText emergencycontactNameEditText,
      @NonNull TextInputEditText emergencycontactPhoneEditText) {
    this.rootView = rootView;
    this.emergencycontactNameEditText = emergencycontactNameEditText;
    this.emergencycontactPhoneEditText = emergencycontactPhoneEditText;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRowBinding bind(@NonNull View rootView) {
    int id = R.id.emergencycontact_name_edit_text;
    // If the name lookup fails, the phone is not searched and id still holds the name's id for the
    // message.
    TextInputEditText name = ViewBindings.findChildViewById(rootView, id);
    if (name != null) {
      id = R.id.emergencycontact_phone_edit_text;
      TextInputEditText phone = ViewBindings.findChildViewById(rootView, id);
      if (phone != null) {
        // A root that is not a LinearLayout throws ClassCastException here, after both fields were
        // found.
        return new ItemRowBinding((LinearLayout) rootView, name, phone);
      }
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
