/*
 * Typed references to the eight views of a defibrillator detail, seven texts and one button, under
 * one root view. bind looks them up by id in a fixed order, and the first missing one stops the
 * lookup and raises an exception that names its resource id; otherwise a binding holding all eight
 * is returned. The fields are final and non-null once bind returns, so a caller can use each one
 * without a check.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import ch.caldevik.echo112.R;

/**
 * The defibrillator detail: its texts and the route button.
 */
public final class DetailsBinding {
  @NonNull
  public final TextView garvedexAccessHints;

  @NonNull
  public final TextView garvedexAccessHintsTitle;

  @NonNull
  public final TextView garvedexDistance;

  @NonNull
  public final TextView garvedexLocationDescription;

  @NonNull
  public final TextView garvedexName;

  /**
   * If the view under this id is not a Button, the assignment in bind throws ClassCastException
   * rather than the missing-view exception, since findChildViewById casts to the type it is
   * assigned to.
   */
  @NonNull
  public final Button garvedexOpenRoute;

  @NonNull
  public final TextView garvedexOpeningHours;

  @NonNull
  public final TextView garvedexPlace;

  /**
   * Private, so instances come only from bind, which has checked each view before passing it in.
   */
  private DetailsBinding(@NonNull TextView garvedexAccessHints,
      @NonNull TextView garvedexAccessHintsTitle, @NonNull TextView garvedexDistance,
      @NonNull TextView garvedexLocationDescription, @NonNull TextView garvedexName,
      @NonNull Button garvedexOpenRoute, @NonNull TextView garvedexOpeningHours,
      @NonNull TextView garvedexPlace) {
    this.garvedexAccessHints = garvedexAccessHints;
    this.garvedexAccessHintsTitle = garvedexAccessHintsTitle;
    this.garvedexDistance = garvedexDistance;
    this.garvedexLocationDescription = garvedexLocationDescription;
    this.garvedexName = garvedexName;
    this.garvedexOpenRoute = garvedexOpenRoute;
    this.garvedexOpeningHours = garvedexOpeningHours;
    this.garvedexPlace = garvedexPlace;
  }

  @NonNull
  public static DetailsBinding bind(@NonNull View rootView) {
    // Keeps the id of the lookup in progress for the message after the block, so a missing
    // garvedex_place, the last one, is reported only after the seven before it were found.
    int id;
    missingId: {
      id = R.id.garvedex_access_hints;
      TextView garvedexAccessHints = ViewBindings.findChildViewById(rootView, id);
      if (garvedexAccessHints == null) {
        break missingId;
      }

      id = R.id.garvedex_access_hints_title;
      TextView garvedexAccessHintsTitle = ViewBindings.findChildViewById(rootView, id);
      if (garvedexAccessHintsTitle == null) {
        break missingId;
      }

      id = R.id.garvedex_distance;
      TextView garvedexDistance = ViewBindings.findChildViewById(rootView, id);
      if (garvedexDistance == null) {
        break missingId;
      }

      id = R.id.garvedex_location_description;
      TextView garvedexLocationDescription = ViewBindings.findChildViewById(rootView, id);
      if (garvedexLocationDescription == null) {
        break missingId;
      }

      id = R.id.garvedex_name;
      TextView garvedexName = ViewBindings.findChildViewById(rootView, id);
      if (garvedexName == null) {
        break missingId;
      }

      id = R.id.garvedex_open_route;
      Button garvedexOpenRoute = ViewBindings.findChildViewById(rootView, id);
      if (garvedexOpenRoute == null) {
        break missingId;
      }

      id = R.id.garvedex_opening_hours;
      TextView garvedexOpeningHours = ViewBindings.findChildViewById(rootView, id);
      if (garvedexOpeningHours == null) {
        break missingId;
      }

      id = R.id.garvedex_place;
      TextView garvedexPlace = ViewBindings.findChildViewById(rootView, id);
      if (garvedexPlace == null) {
        break missingId;
      }

      return new DetailsBinding(garvedexAccessHints, garvedexAccessHintsTitle, garvedexDistance,
          garvedexLocationDescription, garvedexName, garvedexOpenRoute, garvedexOpeningHours,
          garvedexPlace);
    }
    // Reached only through a break; getResourceName turns the numeric id into its resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
