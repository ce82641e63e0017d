/*
 * Typed references to a text and a button under a LinearLayout root; inflate builds the
 * text_button layout and binds it, while bind works on any view already built from it, checking
 * the text before the button.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import ch.caldevik.echo112.R;

/**
 * Typed references to a text and a button under a LinearLayout root (layout text_button).
 */
public final class TextButtonBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView text;

  @NonNull
  public final Button button;

  private TextButtonBinding(@NonNull LinearLayout rootView, @NonNull TextView text,
      @NonNull Button button) {
    this.rootView = rootView;
    this.text = text;
    this.button = button;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TextButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout parameters; adding the view is left to the next step,
    // so the inflated root, not the parent, is what gets bound.
    View root = inflater.inflate(R.layout.text_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TextButtonBinding bind(@NonNull View rootView) {
    int id = R.id.text;
    // When the text is missing the button is not looked up, and id still holds the text's id for
    // the message below.
    TextView text = ViewBindings.findChildViewById(rootView, id);
    if (text != null) {
      id = R.id.button;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button != null) {
        return new TextButtonBinding((LinearLayout) rootView, text, button);
      }
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
