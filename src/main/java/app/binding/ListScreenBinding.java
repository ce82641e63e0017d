/*
 * Binds a LinearLayout-rooted list layout to its app bar, two cards, a RecyclerView and a toolbar.
 * bind looks up the five ids in order, from app_bar to toolbar, and passes each found view to the
 * private constructor, which only stores them. The first id not found ends bind with a
 * NullPointerException that names it.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;

import ch.caldevik.echo112.R;

public final class ListScreenBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final CardView firstCard;

  @NonNull
  public final CardView secondCard;

  /**
   * bind only finds this view under item_list; no adapter or layout manager is attached in this
   * class.
   */
  @NonNull
  public final RecyclerView itemList;

  @NonNull
  public final Toolbar toolbar;

  private ListScreenBinding(@NonNull LinearLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull CardView firstCard, @NonNull CardView secondCard, @NonNull RecyclerView itemList,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.firstCard = firstCard;
    this.secondCard = secondCard;
    this.itemList = itemList;
    this.toolbar = toolbar;
  }

  @NonNull
  public static ListScreenBinding bind(@NonNull View rootView) {
    // id of the view being looked up, reported if that view is missing
    int id;
    // For example, a layout with app_bar and first_card but no second_card breaks with id set to
    // second_card, and item_list and toolbar are never looked up.
    missingId: {
      id = R.id.app_bar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.first_card;
      CardView firstCard = ViewBindings.findChildViewById(rootView, id);
      if (firstCard == null) {
        break missingId;
      }

      id = R.id.second_card;
      CardView secondCard = ViewBindings.findChildViewById(rootView, id);
      if (secondCard == null) {
        break missingId;
      }

      id = R.id.item_list;
      RecyclerView itemList = ViewBindings.findChildViewById(rootView, id);
      if (itemList == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is cast to LinearLayout last; a root of another type throws ClassCastException
      // instead of the missing-view error.
      return new ListScreenBinding((LinearLayout) rootView, appBar, firstCard, secondCard,
          itemList, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
