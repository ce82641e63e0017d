/*
 * Maps the views of one LinearLayout-rooted layout onto final fields, so callers can reach each
 * child without looking it up themselves. The static bind is the only way in. It looks up
 * seventeen ids in a fixed order, from app_bar to toolbar, and hands every result, plus the cast
 * root, to the private constructor. All fields are final and filled once, so an instance either
 * holds every view or is never created. The first id that is not found ends binding with a
 * NullPointerException that names that resource.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;

import ch.caldevik.echo112.R;

public final class DetailScreenBinding {
  /**
   * Root passed to bind, kept as the LinearLayout it was cast to; it is not looked up by id, so it
   * is the one view here with no missing-id check.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  /**
   * Guidelines and Groups are ConstraintLayout helper views, but bind still requires them like any
   * other child; if either guideline is removed from the layout, bind throws.
   */
  @NonNull
  public final Guideline startGuideline;

  @NonNull
  public final Guideline endGuideline;

  @NonNull
  public final Group detailGroup;

  @NonNull
  public final ImageView detailIcon;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView detailText;

  /**
   * bind only finds this RecyclerView; no adapter or layout manager is attached in this class.
   */
  @NonNull
  public final RecyclerView detailList;

  @NonNull
  public final TextView labelOne;

  @NonNull
  public final TextView labelTwo;

  @NonNull
  public final Button actionButton;

  @NonNull
  public final Group secondaryGroup;

  @NonNull
  public final ImageView secondaryIcon;

  @NonNull
  public final TextView secondaryText;

  @NonNull
  public final TextView footerText;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private, so bind is the only way to build an instance; it stores references and makes no
   * checks of its own, so it depends on bind never passing null.
   */
  private DetailScreenBinding(@NonNull LinearLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull Guideline startGuideline, @NonNull Guideline endGuideline,
      @NonNull Group detailGroup, @NonNull ImageView detailIcon, @NonNull TextView titleText,
      @NonNull TextView subtitleText, @NonNull TextView detailText,
      @NonNull RecyclerView detailList, @NonNull TextView labelOne, @NonNull TextView labelTwo,
      @NonNull Button actionButton, @NonNull Group secondaryGroup,
      @NonNull ImageView secondaryIcon, @NonNull TextView secondaryText,
      @NonNull TextView footerText, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.startGuideline = startGuideline;
    this.endGuideline = endGuideline;
    this.detailGroup = detailGroup;
    this.detailIcon = detailIcon;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.detailText = detailText;
    this.detailList = detailList;
    this.labelOne = labelOne;
    this.labelTwo = labelTwo;
    this.actionButton = actionButton;
    this.secondaryGroup = secondaryGroup;
    this.secondaryIcon = secondaryIcon;
    this.secondaryText = secondaryText;
    this.footerText = footerText;
    this.toolbar = toolbar;
  }

  /**
   * Fails fast: the first id in the order below that is not found stops the search, later ids are
   * never looked up, and the error names only that first one.
   */
  @NonNull
  public static DetailScreenBinding bind(@NonNull View rootView) {
    // id of the view being looked up, reported if that view is missing
    int id;
    // Labeled block: each break skips the constructor call and falls through to the throw with id
    // still holding the id that failed; for example, a layout lacking detail_icon stops after four
    // successful lookups and reports detail_icon.
    missingId: {
      id = R.id.app_bar;
      // findChildViewById searches the root's descendants for the id and returns null rather than
      // throwing when none matches, which is what each null check tests.
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.start_guideline;
      Guideline startGuideline = ViewBindings.findChildViewById(rootView, id);
      if (startGuideline == null) {
        break missingId;
      }

      id = R.id.end_guideline;
      Guideline endGuideline = ViewBindings.findChildViewById(rootView, id);
      if (endGuideline == null) {
        break missingId;
      }

      id = R.id.detail_group;
      Group detailGroup = ViewBindings.findChildViewById(rootView, id);
      if (detailGroup == null) {
        break missingId;
      }

      id = R.id.detail_icon;
      ImageView detailIcon = ViewBindings.findChildViewById(rootView, id);
      if (detailIcon == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.subtitle_text;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.detail_text;
      TextView detailText = ViewBindings.findChildViewById(rootView, id);
      if (detailText == null) {
        break missingId;
      }

      id = R.id.detail_list;
      RecyclerView detailList = ViewBindings.findChildViewById(rootView, id);
      if (detailList == null) {
        break missingId;
      }

      id = R.id.label_one;
      TextView labelOne = ViewBindings.findChildViewById(rootView, id);
      if (labelOne == null) {
        break missingId;
      }

      id = R.id.label_two;
      TextView labelTwo = ViewBindings.findChildViewById(rootView, id);
      if (labelTwo == null) {
        break missingId;
      }

      id = R.id.action_button;
      Button actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.secondary_group;
      Group secondaryGroup = ViewBindings.findChildViewById(rootView, id);
      if (secondaryGroup == null) {
        break missingId;
      }

      id = R.id.secondary_icon;
      ImageView secondaryIcon = ViewBindings.findChildViewById(rootView, id);
      if (secondaryIcon == null) {
        break missingId;
      }

      id = R.id.secondary_text;
      TextView secondaryText = ViewBindings.findChildViewById(rootView, id);
      if (secondaryText == null) {
        break missingId;
      }

      id = R.id.footer_text;
      TextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast needs the root itself to be a LinearLayout; any other root type raises
      // ClassCastException here, after all seventeen lookups have passed.
      return new DetailScreenBinding((LinearLayout) rootView, appBar, startGuideline, endGuideline,
          detailGroup, detailIcon, titleText, subtitleText, detailText, detailList, labelOne,
          labelTwo, actionButton, secondaryGroup, secondaryIcon, secondaryText, footerText, toolbar);
    }
    // getResourceName turns the int id into its full resource name so the message is readable;
    // this line is reached only through a break, so id is always one that was just looked up and
    // not found.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here rather than returning null keeps the NonNull promise on bind's result.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
