/*
 * Typed reference to a button under a LinearLayout root; inflate builds the single_button layout
 * and binds it, while bind alone works on a view already inflated.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import ch.caldevik.echo112.R;

/**
 * Typed reference to the one button under a LinearLayout root (layout single_button).
 */
public final class SingleButtonBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button button;

  private SingleButtonBinding(@NonNull LinearLayout rootView, @NonNull Button button) {
    this.rootView = rootView;
    this.button = button;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SingleButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach off and adds the root by hand, so bind always gets the layout's own
    // root rather than the parent.
    View root = inflater.inflate(R.layout.single_button, parent, false);
    if (attachToParent) {
      // With attachToParent set and a null parent, this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SingleButtonBinding bind(@NonNull View rootView) {
    Button button = ViewBindings.findChildViewById(rootView, R.id.button);
    if (button == null) {
      String missingId = rootView.getResources().getResourceName(R.id.button);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The root must be a LinearLayout or this cast throws.
    return new SingleButtonBinding((LinearLayout) rootView, button);
  }
}
