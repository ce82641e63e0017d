/*
 * Typed references to a pager, its tabs and a toolbar under one root view; bind finds them in that
 * order by id and returns all three, or throws on the first one missing.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import ch.caldevik.echo112.R;

import com.google.android.material.tabs.TabLayout;

/**
 * A toolbar with tabs over the pager they switch.
 */
public final class AppBarTabBinding {
  @NonNull
  public final ViewPager pager;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final Toolbar toolbar;

  private AppBarTabBinding(@NonNull ViewPager pager, @NonNull TabLayout tabs,
      @NonNull Toolbar toolbar) {
    this.pager = pager;
    this.tabs = tabs;
    this.toolbar = toolbar;
  }

  @NonNull
  public static AppBarTabBinding bind(@NonNull View rootView) {
    // Tracks the id last looked up so the message names the missing view; with the pager absent,
    // for example, it names the pager's id and neither tabs nor toolbar is looked up.
    int id;
    missingId: {
      id = R.id.pager;
      ViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.tabs;
      TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new AppBarTabBinding(pager, tabs, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName turns the numeric id into its resource name for the message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
