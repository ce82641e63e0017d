/*
 * Typed reference to one RecyclerView under a root view; bind finds it by id and throws naming the
 * id when it is absent.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import ch.caldevik.echo112.R;

/**
 * Wraps the recycler_view found under the given root and is built only through bind.
 */
public final class FrameRecyclerBinding {
  @NonNull
  public final RecyclerView recyclerView;

  private FrameRecyclerBinding(@NonNull RecyclerView recyclerView) {
    this.recyclerView = recyclerView;
  }

  @NonNull
  public static FrameRecyclerBinding bind(@NonNull View rootView) {
    int id = R.id.recycler_view;
    RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
    if (recyclerView == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return new FrameRecyclerBinding(recyclerView);
  }
}
