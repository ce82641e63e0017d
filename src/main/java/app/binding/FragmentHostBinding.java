/*
 * A typed reference to an included sheet; bind finds the include's root by id and hands it to
 * AppBarFrameBinding.bind, so a missing frame or toolbar inside it throws from there.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import ch.caldevik.echo112.R;

/**
 * The map screen: the map fragment and, included over it, the sheet (toolbar and frame).
 */
public final class FragmentHostBinding {
  @NonNull
  public final AppBarFrameBinding toolbarInclude;

  private FragmentHostBinding(@NonNull AppBarFrameBinding toolbarInclude) {
    this.toolbarInclude = toolbarInclude;
  }

  @NonNull
  public static FragmentHostBinding bind(@NonNull View rootView) {
    int id = R.id.toolbar_include;
    View toolbarInclude = ViewBindings.findChildViewById(rootView, id);
    if (toolbarInclude == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The nested bind searches only under the include's root, so the frame and toolbar must lie
    // inside it.
    return new FragmentHostBinding(AppBarFrameBinding.bind(toolbarInclude));
  }
}
