/*
 * Binds three TextViews, three_label_one to three_label_three, on a LinearLayout root; bind checks
 * them in order and either returns an instance holding all three or throws naming the first one
 * absent.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import ch.caldevik.echo112.R;

public final class ThreeLabelBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView labelOne;

  @NonNull
  public final TextView labelTwo;

  @NonNull
  public final TextView labelThree;

  private ThreeLabelBinding(@NonNull LinearLayout rootView, @NonNull TextView labelOne,
      @NonNull TextView labelTwo, @NonNull TextView labelThree) {
    this.rootView = rootView;
    this.labelOne = labelOne;
    this.labelTwo = labelTwo;
    this.labelThree = labelThree;
  }

  @NonNull
  public static ThreeLabelBinding bind(@NonNull View rootView) {
    // id of the view being looked up, reported if that view is missing
    int id;
    // A break from any check skips the constructor and leaves id at the lookup that failed, so a
    // layout lacking only three_label_two reports that id without ever looking up
    // three_label_three.
    missingId: {
      id = R.id.three_label_one;
      TextView labelOne = ViewBindings.findChildViewById(rootView, id);
      if (labelOne == null) {
        break missingId;
      }

      id = R.id.three_label_two;
      TextView labelTwo = ViewBindings.findChildViewById(rootView, id);
      if (labelTwo == null) {
        break missingId;
      }

      id = R.id.three_label_three;
      TextView labelThree = ViewBindings.findChildViewById(rootView, id);
      if (labelThree == null) {
        break missingId;
      }

      return new ThreeLabelBinding((LinearLayout) rootView, labelOne, labelTwo, labelThree);
    }
    // getResourceName turns the int id into its resource name, so the message shows which label is
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
