/*
 * Ties a form layout's views to final fields. These are nine text inputs each paired with its
 * layout, an app bar, a toolbar, a header text, header and footer cards and images, two buttons
 * and three nested ItemRowBinding rows. bind looks up thirty ids in a fixed order. For each of the
 * three emergency_contact ids it hands the found view to ItemRowBinding.bind and stores that
 * binding instead of the raw view. Field names are ordinal and don't follow the ids: firstInput,
 * for example, holds allergies_input and fifthInput holds first_name_input. getRoot returns the
 * root that bind was given, cast to LinearLayout.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import ch.caldevik.echo112.R;

public final class FormScreenBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found under allergies_input; its partner firstInputLayout comes from allergies_input_layout,
   * and each of the second to ninth inputs is paired with its layout in the same way.
   */
  @NonNull
  public final TextInputEditText firstInput;

  @NonNull
  public final TextInputLayout firstInputLayout;

  /**
   * Looked up by app_bar, the same id other bindings use; each bind searches only below its own
   * root, so the shared ids don't clash.
   */
  @NonNull
  public final AppBarLayout formAppBar;

  @NonNull
  public final TextInputEditText secondInput;

  @NonNull
  public final TextInputLayout secondInputLayout;

  @NonNull
  public final TextInputEditText thirdInput;

  @NonNull
  public final TextInputLayout thirdInputLayout;

  @NonNull
  public final TextInputEditText fourthInput;

  @NonNull
  public final TextInputLayout fourthInputLayout;

  /**
   * Holds the view found under done_text.
   */
  @NonNull
  public final TextView headerText;

  @NonNull
  public final ImageView headerIcon;

  /**
   * headerIcon and headerCard come from eid_camera_icon and eid_camera_card; footerIcon and
   * footerCard come from eid_photo and eid_photo_card.
   */
  @NonNull
  public final CardView headerCard;

  @NonNull
  public final ImageView footerIcon;

  @NonNull
  public final CardView footerCard;

  /**
   * primaryButton is the view under eid_save and secondaryButton the one under eid_delete.
   */
  @NonNull
  public final Button primaryButton;

  @NonNull
  public final Button secondaryButton;

  /**
   * A nested binding, not a view: built by ItemRowBinding.bind on the view under
   * emergency_contact_1; itemTwo and itemThree are built the same way from emergency_contact_2 and
   * emergency_contact_3.
   */
  @NonNull
  public final ItemRowBinding itemOne;

  @NonNull
  public final ItemRowBinding itemTwo;

  @NonNull
  public final ItemRowBinding itemThree;

  /**
   * The fifth to ninth inputs map, in order, to first_name, last_name, medications, organ_donor
   * and other, each with its _input_layout partner.
   */
  @NonNull
  public final TextInputEditText fifthInput;

  @NonNull
  public final TextInputLayout fifthInputLayout;

  @NonNull
  public final TextInputEditText sixthInput;

  @NonNull
  public final TextInputLayout sixthInputLayout;

  @NonNull
  public final TextInputEditText seventhInput;

  @NonNull
  public final TextInputLayout seventhInputLayout;

  @NonNull
  public final TextInputEditText eighthInput;

  @NonNull
  public final TextInputLayout eighthInputLayout;

  @NonNull
  public final TextInputEditText ninthInput;

  @NonNull
  public final TextInputLayout ninthInputLayout;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Parameters follow the same order as the lookups in bind; many share a type, so swapping two
   * same-typed arguments would compile and silently cross the fields, and a new view must be added
   * at matching positions in both places.
   */
  private FormScreenBinding(@NonNull LinearLayout rootView, @NonNull TextInputEditText firstInput,
      @NonNull TextInputLayout firstInputLayout, @NonNull AppBarLayout formAppBar,
      @NonNull TextInputEditText secondInput, @NonNull TextInputLayout secondInputLayout,
      @NonNull TextInputEditText thirdInput, @NonNull TextInputLayout thirdInputLayout,
      @NonNull TextInputEditText fourthInput, @NonNull TextInputLayout fourthInputLayout,
      @NonNull TextView headerText, @NonNull ImageView headerIcon, @NonNull CardView headerCard,
      @NonNull ImageView footerIcon, @NonNull CardView footerCard, @NonNull Button primaryButton,
      @NonNull Button secondaryButton, @NonNull ItemRowBinding itemOne,
      @NonNull ItemRowBinding itemTwo, @NonNull ItemRowBinding itemThree,
      @NonNull TextInputEditText fifthInput, @NonNull TextInputLayout fifthInputLayout,
      @NonNull TextInputEditText sixthInput, @NonNull TextInputLayout sixthInputLayout,
      @NonNull TextInputEditText seventhInput, @NonNull TextInputLayout seventhInputLayout,
      @NonNull TextInputEditText eighthInput, @NonNull TextInputLayout eighthInputLayout,
      @NonNull TextInputEditText ninthInput, @NonNull TextInputLayout ninthInputLayout,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.firstInput = firstInput;
    this.firstInputLayout = firstInputLayout;
    this.formAppBar = formAppBar;
    this.secondInput = secondInput;
    this.secondInputLayout = secondInputLayout;
    this.thirdInput = thirdInput;
    this.thirdInputLayout = thirdInputLayout;
    this.fourthInput = fourthInput;
    this.fourthInputLayout = fourthInputLayout;
    this.headerText = headerText;
    this.headerIcon = headerIcon;
    this.headerCard = headerCard;
    this.footerIcon = footerIcon;
    this.footerCard = footerCard;
    this.primaryButton = primaryButton;
    this.secondaryButton = secondaryButton;
    this.itemOne = itemOne;
    this.itemTwo = itemTwo;
    this.itemThree = itemThree;
    this.fifthInput = fifthInput;
    this.fifthInputLayout = fifthInputLayout;
    this.sixthInput = sixthInput;
    this.sixthInputLayout = sixthInputLayout;
    this.seventhInput = seventhInput;
    this.seventhInputLayout = seventhInputLayout;
    this.eighthInput = eighthInput;
    this.eighthInputLayout = eighthInputLayout;
    this.ninthInput = ninthInput;
    this.ninthInputLayout = ninthInputLayout;
    this.toolbar = toolbar;
  }

  /**
   * Returns the root given to bind, not a fresh lookup.
   */
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Stops at the first id not found in the order below, so the error names that one id and nothing
   * after it is searched.
   */
  @NonNull
  public static FormScreenBinding bind(@NonNull View rootView) {
    // id of the view being looked up, reported if that view is missing
    int id;
    // Every break lands after this block with id still set to the failed lookup; for example, a
    // layout missing eid_save breaks with id equal to R.id.eid_save after fourteen successful
    // lookups.
    missingId: {
      id = R.id.allergies_input;
      TextInputEditText firstInput = ViewBindings.findChildViewById(rootView, id);
      if (firstInput == null) {
        break missingId;
      }

      id = R.id.allergies_input_layout;
      TextInputLayout firstInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (firstInputLayout == null) {
        break missingId;
      }

      id = R.id.app_bar;
      AppBarLayout formAppBar = ViewBindings.findChildViewById(rootView, id);
      if (formAppBar == null) {
        break missingId;
      }

      id = R.id.birth_date_input;
      TextInputEditText secondInput = ViewBindings.findChildViewById(rootView, id);
      if (secondInput == null) {
        break missingId;
      }

      id = R.id.birth_date_input_layout;
      TextInputLayout secondInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (secondInputLayout == null) {
        break missingId;
      }

      id = R.id.blood_type_input;
      TextInputEditText thirdInput = ViewBindings.findChildViewById(rootView, id);
      if (thirdInput == null) {
        break missingId;
      }

      id = R.id.blood_type_input_layout;
      TextInputLayout thirdInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (thirdInputLayout == null) {
        break missingId;
      }

      id = R.id.diseases_input;
      TextInputEditText fourthInput = ViewBindings.findChildViewById(rootView, id);
      if (fourthInput == null) {
        break missingId;
      }

      id = R.id.diseases_input_layout;
      TextInputLayout fourthInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (fourthInputLayout == null) {
        break missingId;
      }

      id = R.id.done_text;
      TextView headerText = ViewBindings.findChildViewById(rootView, id);
      if (headerText == null) {
        break missingId;
      }

      id = R.id.eid_camera_icon;
      ImageView headerIcon = ViewBindings.findChildViewById(rootView, id);
      if (headerIcon == null) {
        break missingId;
      }

      id = R.id.eid_camera_card;
      CardView headerCard = ViewBindings.findChildViewById(rootView, id);
      if (headerCard == null) {
        break missingId;
      }

      id = R.id.eid_photo;
      ImageView footerIcon = ViewBindings.findChildViewById(rootView, id);
      if (footerIcon == null) {
        break missingId;
      }

      id = R.id.eid_photo_card;
      CardView footerCard = ViewBindings.findChildViewById(rootView, id);
      if (footerCard == null) {
        break missingId;
      }

      id = R.id.eid_save;
      Button primaryButton = ViewBindings.findChildViewById(rootView, id);
      if (primaryButton == null) {
        break missingId;
      }

      id = R.id.eid_delete;
      Button secondaryButton = ViewBindings.findChildViewById(rootView, id);
      if (secondaryButton == null) {
        break missingId;
      }

      id = R.id.emergency_contact_1;
      // Looked up as a plain View and wrapped afterwards; the null check comes first, so
      // ItemRowBinding.bind is only called with a view that was found.
      View itemOne = ViewBindings.findChildViewById(rootView, id);
      if (itemOne == null) {
        break missingId;
      }
      // Anything this call throws leaves bind directly, bypassing the missing-view message below;
      // the nested bindings are also built before the remaining ids are checked.
      ItemRowBinding binditemOne = ItemRowBinding.bind(itemOne);

      id = R.id.emergency_contact_2;
      View itemTwo = ViewBindings.findChildViewById(rootView, id);
      if (itemTwo == null) {
        break missingId;
      }
      ItemRowBinding binditemTwo = ItemRowBinding.bind(itemTwo);

      id = R.id.emergency_contact_3;
      View itemThree = ViewBindings.findChildViewById(rootView, id);
      if (itemThree == null) {
        break missingId;
      }
      ItemRowBinding binditemThree = ItemRowBinding.bind(itemThree);

      id = R.id.first_name_input;
      TextInputEditText fifthInput = ViewBindings.findChildViewById(rootView, id);
      if (fifthInput == null) {
        break missingId;
      }

      id = R.id.first_name_input_layout;
      TextInputLayout fifthInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (fifthInputLayout == null) {
        break missingId;
      }

      id = R.id.last_name_input;
      TextInputEditText sixthInput = ViewBindings.findChildViewById(rootView, id);
      if (sixthInput == null) {
        break missingId;
      }

      id = R.id.last_name_input_layout;
      TextInputLayout sixthInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (sixthInputLayout == null) {
        break missingId;
      }

      id = R.id.medications_input;
      TextInputEditText seventhInput = ViewBindings.findChildViewById(rootView, id);
      if (seventhInput == null) {
        break missingId;
      }

      id = R.id.medications_input_layout;
      TextInputLayout seventhInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (seventhInputLayout == null) {
        break missingId;
      }

      id = R.id.organ_donor_input;
      TextInputEditText eighthInput = ViewBindings.findChildViewById(rootView, id);
      if (eighthInput == null) {
        break missingId;
      }

      id = R.id.organ_donor_input_layout;
      TextInputLayout eighthInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (eighthInputLayout == null) {
        break missingId;
      }

      id = R.id.other_input;
      TextInputEditText ninthInput = ViewBindings.findChildViewById(rootView, id);
      if (ninthInput == null) {
        break missingId;
      }

      id = R.id.other_input_layout;
      TextInputLayout ninthInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (ninthInputLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast requires the root itself to be a LinearLayout; otherwise ClassCastException is
      // thrown here, after all thirty lookups and the three nested binds have succeeded.
      return new FormScreenBinding((LinearLayout) rootView, firstInput, firstInputLayout,
          formAppBar, secondInput, secondInputLayout, thirdInput, thirdInputLayout, fourthInput,
          fourthInputLayout, headerText, headerIcon, headerCard, footerIcon, footerCard,
          primaryButton, secondaryButton, binditemOne, binditemTwo, binditemThree, fifthInput,
          fifthInputLayout, sixthInput, sixthInputLayout, seventhInput, seventhInputLayout,
          eighthInput, eighthInputLayout, ninthInput, ninthInputLayout, toolbar);
    }
    // getResourceName gives the full resource name for the int id, so the message says which view
    // is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
