/*
 * Typed references to a frame and a toolbar under one root view; bind looks each up by id and
 * returns both, or throws naming the first id it could not find.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBindings;

import ch.caldevik.echo112.R;

/**
 * A toolbar and the frame a screen is shown in (framelayout_fullscreen, and the map's sheet).
 */
public final class AppBarFrameBinding {
  @NonNull
  public final LinearLayout frame;

  @NonNull
  public final Toolbar toolbar;

  private AppBarFrameBinding(@NonNull LinearLayout frame, @NonNull Toolbar toolbar) {
    this.frame = frame;
    this.toolbar = toolbar;
  }

  @NonNull
  public static AppBarFrameBinding bind(@NonNull View rootView) {
    // Holds the id last looked up, so the throw below names the view that was missing.
    int id;
    // A failed lookup breaks out of this block to the shared throw; only a complete set reaches
    // the return.
    missingId: {
      id = R.id.frame;
      LinearLayout frame = ViewBindings.findChildViewById(rootView, id);
      if (frame == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new AppBarFrameBinding(frame, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
