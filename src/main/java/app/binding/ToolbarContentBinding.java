/*
 * Maps a LinearLayout-rooted layout onto final fields. These are an app bar and toolbar, four row
 * containers with some label and value texts, four standalone texts, two images, an image card and
 * a caption. bind looks up eighteen ids in a fixed order, from app_bar to toolbar, and passes
 * every found view to the private constructor, which only stores them. Rows and their texts are
 * each looked up from the root, so the code does not require a text to sit inside its row. The
 * first id not found stops bind with a NullPointerException that names it.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.google.android.material.appbar.AppBarLayout;

import ch.caldevik.echo112.R;

public final class ToolbarContentBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  /**
   * Rows are bound as LinearLayouts; the first row has both label and value fields, the second and
   * third only a value, and the fourth none, matching the ids bind looks up.
   */
  @NonNull
  public final LinearLayout firstRow;

  @NonNull
  public final TextView firstRowLabel;

  @NonNull
  public final TextView firstRowValue;

  @NonNull
  public final LinearLayout secondRow;

  @NonNull
  public final TextView secondRowValue;

  @NonNull
  public final LinearLayout thirdRow;

  @NonNull
  public final TextView thirdRowValue;

  @NonNull
  public final LinearLayout fourthRow;

  /**
   * firstText to fourthText are looked up by their own ids and are not tied in code to any row.
   */
  @NonNull
  public final TextView firstText;

  @NonNull
  public final TextView secondText;

  @NonNull
  public final TextView thirdText;

  @NonNull
  public final TextView fourthText;

  @NonNull
  public final ImageView firstImage;

  /**
   * imageCard is bound separately from the images; nothing here ties firstImage or secondImage to
   * it.
   */
  @NonNull
  public final CardView imageCard;

  @NonNull
  public final ImageView secondImage;

  @NonNull
  public final TextView imageCaption;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Parameters mirror the lookup order in bind; many share TextView or LinearLayout, so swapped
   * arguments would compile and cross fields without any error.
   */
  private ToolbarContentBinding(@NonNull LinearLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull LinearLayout firstRow, @NonNull TextView firstRowLabel,
      @NonNull TextView firstRowValue, @NonNull LinearLayout secondRow,
      @NonNull TextView secondRowValue, @NonNull LinearLayout thirdRow,
      @NonNull TextView thirdRowValue, @NonNull LinearLayout fourthRow,
      @NonNull TextView firstText, @NonNull TextView secondText, @NonNull TextView thirdText,
      @NonNull TextView fourthText, @NonNull ImageView firstImage, @NonNull CardView imageCard,
      @NonNull ImageView secondImage, @NonNull TextView imageCaption,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.firstRow = firstRow;
    this.firstRowLabel = firstRowLabel;
    this.firstRowValue = firstRowValue;
    this.secondRow = secondRow;
    this.secondRowValue = secondRowValue;
    this.thirdRow = thirdRow;
    this.thirdRowValue = thirdRowValue;
    this.fourthRow = fourthRow;
    this.firstText = firstText;
    this.secondText = secondText;
    this.thirdText = thirdText;
    this.fourthText = fourthText;
    this.firstImage = firstImage;
    this.imageCard = imageCard;
    this.secondImage = secondImage;
    this.imageCaption = imageCaption;
    this.toolbar = toolbar;
  }

  @NonNull
  public static ToolbarContentBinding bind(@NonNull View rootView) {
    // id of the view being looked up, reported if that view is missing
    int id;
    // Each break leaves id on the failing lookup; for example, a layout without second_row_value
    // stops after five successful lookups and reports that id, leaving third_row onward unchecked.
    missingId: {
      id = R.id.app_bar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.first_row;
      // findChildViewById is generic and returns its result typed to the variable, so if the id
      // belongs to a view of another type the assignment throws ClassCastException rather than
      // taking the missing-id path.
      LinearLayout firstRow = ViewBindings.findChildViewById(rootView, id);
      if (firstRow == null) {
        break missingId;
      }

      id = R.id.first_row_label;
      TextView firstRowLabel = ViewBindings.findChildViewById(rootView, id);
      if (firstRowLabel == null) {
        break missingId;
      }

      id = R.id.first_row_value;
      TextView firstRowValue = ViewBindings.findChildViewById(rootView, id);
      if (firstRowValue == null) {
        break missingId;
      }

      id = R.id.second_row;
      LinearLayout secondRow = ViewBindings.findChildViewById(rootView, id);
      if (secondRow == null) {
        break missingId;
      }

      id = R.id.second_row_value;
      TextView secondRowValue = ViewBindings.findChildViewById(rootView, id);
      if (secondRowValue == null) {
        break missingId;
      }

      id = R.id.third_row;
      LinearLayout thirdRow = ViewBindings.findChildViewById(rootView, id);
      if (thirdRow == null) {
        break missingId;
      }

      id = R.id.third_row_value;
      TextView thirdRowValue = ViewBindings.findChildViewById(rootView, id);
      if (thirdRowValue == null) {
        break missingId;
      }

      id = R.id.fourth_row;
      LinearLayout fourthRow = ViewBindings.findChildViewById(rootView, id);
      if (fourthRow == null) {
        break missingId;
      }

      id = R.id.first_text;
      TextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = R.id.second_text;
      TextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      id = R.id.third_text;
      TextView thirdText = ViewBindings.findChildViewById(rootView, id);
      if (thirdText == null) {
        break missingId;
      }

      id = R.id.fourth_text;
      TextView fourthText = ViewBindings.findChildViewById(rootView, id);
      if (fourthText == null) {
        break missingId;
      }

      id = R.id.first_image;
      ImageView firstImage = ViewBindings.findChildViewById(rootView, id);
      if (firstImage == null) {
        break missingId;
      }

      id = R.id.image_card;
      CardView imageCard = ViewBindings.findChildViewById(rootView, id);
      if (imageCard == null) {
        break missingId;
      }

      id = R.id.second_image;
      ImageView secondImage = ViewBindings.findChildViewById(rootView, id);
      if (secondImage == null) {
        break missingId;
      }

      id = R.id.image_caption;
      TextView imageCaption = ViewBindings.findChildViewById(rootView, id);
      if (imageCaption == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast of the root to LinearLayout comes last, after all eighteen lookups; a root of
      // another type throws ClassCastException here.
      return new ToolbarContentBinding((LinearLayout) rootView, appBar, firstRow, firstRowLabel,
          firstRowValue, secondRow, secondRowValue, thirdRow, thirdRowValue, fourthRow, firstText,
          secondText, thirdText, fourthText, firstImage, imageCard, secondImage, imageCaption,
          toolbar);
    }
    // getResourceName renders the int id as its resource name, so the message names the view that
    // was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
