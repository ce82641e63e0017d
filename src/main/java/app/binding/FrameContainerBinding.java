/*
 * Binds a layout whose LinearLayout root holds one required child, frame; bind finds it and stores
 * the root twice, once as the private rootView and once as the public container.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import ch.caldevik.echo112.R;

public final class FrameContainerBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout frame;

  @NonNull
  public final LinearLayout container;

  private FrameContainerBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout frame,
      @NonNull LinearLayout container) {
    this.rootView = rootView;
    this.frame = frame;
    this.container = container;
  }

  @NonNull
  public static FrameContainerBinding bind(@NonNull View rootView) {
    // id of the view being looked up, reported if that view is missing
    int id;
    missingId: {
      id = R.id.frame;
      // This is the only lookup, so a failed bind here can only report the id frame.
      FrameLayout frame = ViewBindings.findChildViewById(rootView, id);
      if (frame == null) {
        break missingId;
      }

      // the root view itself serves as the container
      LinearLayout container = (LinearLayout) rootView;

      // The cast comes only after frame is found, and the same object is passed as both rootView
      // and container, so the two fields always refer to one view.
      return new FrameContainerBinding(container, frame, container);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
