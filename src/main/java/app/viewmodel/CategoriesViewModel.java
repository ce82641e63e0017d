/*
 * Keeps the user's chosen emergency numbers and turns fetched service categories into one flat
 * list for a RecyclerView, shown through LiveData. load() fills the selected list from saved
 * preferences, and loadCategories() fetches the categories, after which buildItems() lays out a
 * header and a list of checkable cards for each category. Checking or unchecking a card goes
 * through the shared NumberActions listener to add() or removeById(), and each of those publishes
 * the new selection and rebuilds the whole item list. The listeners and touch helper are copied
 * into items when they are built, so they must be set before loading.
 */
package app.viewmodel;

import app.requests.ApiCall;
import app.requests.TaskBuilder;
import app.requests.VoidResultCallback;

import android.app.Application;
import android.util.Log;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.api.ApiRequests;
import app.emergency.AppPrefs;
import app.http.HttpRequest;
import app.state.AreaState;

import ch.caldevik.echo112.net.model.CategoryList;
import ch.caldevik.echo112.net.model.ServiceCategory;
import ch.caldevik.echo112.net.model.ServiceNumber;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

import app.numbers.NumberActions;

import ch.caldevik.echo112.R;

import recycler.state.StateItem;

import ui.items.CheckableCardItem;
import ui.items.DraggableItem;
import ui.items.NestedListItem;
import ui.items.SpinnerItem;

/**
 * Each status value moves from LOADING to RESULTS or ERROR as a request completes.
 */
public class CategoriesViewModel extends AndroidViewModel {

  private ApiCall<CategoryList> categoriesRequest;
  private ui.items.ClickableItem.Action clickListener;
  private ApiCall<ServiceCategory> numbersRequest;
  private androidx.recyclerview.widget.ItemTouchHelper touchHelper;
  private SpinnerItem.Listener removeListener;
  private CategoryList categories;
  private final MutableLiveData<ArrayList<StateItem>> items = new MutableLiveData<>();
  private final MutableLiveData<AreaState> status = new MutableLiveData<>();
  private final MutableLiveData<ArrayList<DraggableItem>> selected = new MutableLiveData<>();
  /**
   * One listener object is shared by every card and draggable item, so a change from either view
   * lands in the same selection and triggers one rebuild.
   */
  private NumberActions.Listener callback = new NumberActions.Listener() {
    @Override
    public void onRemove(long id) {
      removeById(id);
    }

    @Override
    public void onAdd(final ServiceNumber number) {
      add(number);
    }
  };

  public CategoriesViewModel(final Application application) {
    super(application);
  }

  public void setRemoveListener(final SpinnerItem.Listener listener) {
    removeListener = listener;
  }

  public void setClickListener(final ui.items.ClickableItem.Action listener) {
    clickListener = listener;
  }

  /**
   * Reorders the selected list in place without calling setValue, so observers are not notified;
   * the new order reaches storage only when save() runs.
   */
  public void swap(final int from, final int to) {
    Collections.swap(selected.getValue(), from, to);
  }

  @Override
  protected void onCleared() {
    // Cancels any request still pending so its callbacks do not write into a view model that is
    // being destroyed.
    if (numbersRequest != null) {
      numbersRequest.cancel();
    }
    if (categoriesRequest != null) {
      categoriesRequest.cancel();
    }
  }

  /* replaces a selected entry by the given number when it has the same id but is another object */
  private void replaceMatchingNumber(final ServiceNumber number) {
    // The list is changed at index i only after the check at that index, and the item is put back
    // at the same index, so the size stays the same and the loop's index stays valid.
    for (int i = 0; i < selected.getValue().size(); ++i) {
      final DraggableItem it = selected.getValue().get(i);
      // A fetched number with the same id but unequal content replaces the stored model, so
      // selected entries pick up newer data; entries that are already equal are left alone.
      if (!it.getModel().equals(number) && it.getModel().getNumberId() == number.getNumberId()) {
        Log.d("replace number", number.getNumberId() + "");
        it.setModel(number);
        selected.getValue().remove(i);
        selected.getValue().add(i, it);
      }
    }
  }

  /**
   * Reads categories, which onCategories sets. With two categories the list is: spinner, header 0,
   * cards 0, header 1, cards 1, personal title at index 2, the clickable row at index 2, then a
   * spacer, which makes eight items.
   */
  private ArrayList<StateItem> buildItems() {
    final ArrayList<StateItem> items = new ArrayList<>();
    items.add(new ui.items.SpinnerItem(removeListener));
    for (int i = 0; i < categories.getCategories().size(); ++i) {
      final ServiceCategory category = categories.getCategories().get(i);
      items.add(new ui.items.TextItem(category.getCategoryName(), i, category.getCategorySubtitle()));
      final ArrayList<StateItem> fields = new ArrayList<>();
      for (final ServiceNumber number : category.getServiceNumbers()) {
        // A card starts out checked when any selected entry has the same number id, so checked
        // state comes from the id and not from object equality.
        fields.add(new CheckableCardItem(number, callback, isSelected(number)));
        replaceMatchingNumber(number);
      }
      items.add(new NestedListItem(fields, i));
    }
    /* string resource id of the section title */
    items.add(new ui.items.TextItem(R.string.title_personal_numbers, categories.getCategories().size()));
    final ArrayList<StateItem> clickable = new ArrayList<>();
    clickable.add(new ui.items.ClickableItem(clickListener));
    items.add(new NestedListItem(clickable, categories.getCategories().size()));
    items.add(new ui.items.SpacerItem());
    return items;
  }

  /**
   * Removes only the first entry whose id matches. The break stops the for-each loop right after
   * the removal, because going on with the loop after changing the list would throw
   * ConcurrentModificationException.
   */
  private synchronized void removeById(long id) {
    final ArrayList<DraggableItem> current = getSelectedList();
    for (final DraggableItem item : current) {
      if (item.getModel().getNumberId() == id) {
        selected.getValue().remove(item);
        break;
      }
    }
    selected.setValue(current);
    items.setValue(buildItems());
  }

  /**
   * When nothing has been loaded yet this returns a fresh empty list, which add() then publishes
   * through setValue.
   */
  private ArrayList<DraggableItem> getSelectedList() {
    return selected.getValue() == null ? new ArrayList<>() : selected.getValue();
  }

  private boolean isSelected(final ServiceNumber serviceNumber) {
    if (selected.getValue() == null) {
      return false;
    } else {
      for (int i = 0; i < selected.getValue().size(); ++i) {
        if (selected.getValue().get(i).getModel().getNumberId() == serviceNumber.getNumberId()) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Publishes the rebuilt items before setting RESULTS, so an observer that reacts to the status
   * already finds the list filled in.
   */
  private void onCategories(final CategoryList list, final VoidResultCallback<CategoryList> cancelable) {
    categories = list;
    items.setValue(buildItems());
    status.setValue(AreaState.RESULTS);
  }

  private void onCategoriesError(final Exception e) {
    e.printStackTrace();
    status.setValue(AreaState.ERROR);
  }

  /**
   * RESULTS is set even when the answer is null. Matching numbers are updated in place without
   * setValue, so the change only shows at the next rebuild.
   */
  private void onNumbers(final ServiceCategory category, final VoidResultCallback<ServiceCategory> ignore) {
    status.setValue(AreaState.RESULTS);
    if (category == null) return;
    for (final ServiceNumber number : category.getServiceNumbers()) {
      replaceMatchingNumber(number);
    }
  }

  private static void logCategoriesError(final Exception e) {
    Log.w("request", "categories request", e);
  }

  /**
   * Duplicates are judged by DraggableItem equality on a freshly built item. A duplicate returns
   * early, with no publish and no rebuild.
   */
  public synchronized void add(final ServiceNumber serviceNumber) {
    final ArrayList<DraggableItem> current = getSelectedList();
    final DraggableItem item = new DraggableItem(serviceNumber, callback, touchHelper);
    if (current.contains(item)) {
      return;
    }
    current.add(item);
    selected.setValue(current);
    items.setValue(buildItems());
  }

  /**
   * Replaces the whole selection with the saved numbers. Running it before categories arrive lets
   * buildItems mark the saved cards as checked.
   */
  public void load() {
    final ArrayList<ServiceNumber> saved = AppPrefs.getSavedNumbers(getApplication().getApplicationContext());

    final ArrayList<DraggableItem> draggableItems = new ArrayList<>();
    for (final ServiceNumber number : saved) {
      draggableItems.add(new DraggableItem(number, callback, touchHelper));
    }
    selected.setValue(draggableItems);
  }

  public void loadCategories() {
    final String country = AppPrefs.getCountry(getApplication().getApplicationContext());
    // The country from preferences is upper-cased with Locale.ROOT so the query does not change
    // with the device locale.
    final HttpRequest baseRequest = new HttpRequest(ApiRequests.categoriesQuery(country.toUpperCase(Locale.ROOT)));
    final HttpRequest httpRequest = ApiRequests.execute(baseRequest, getApplication());
    categoriesRequest = new ApiCall<>(httpRequest, CategoryList.class);
    Log.d("request", httpRequest.toString());
    status.setValue(AreaState.LOADING);
    new TaskBuilder<CategoryList>()
        .onSuccess((list, cancelable) -> onCategories(list, cancelable))
        .onError((error) -> onCategoriesError(error))
        .start(categoriesRequest);
  }

  public LiveData<ArrayList<StateItem>> getItems() {
    return items;
  }

  public LiveData<ArrayList<DraggableItem>> getSelected() {
    return selected;
  }

  public LiveData<AreaState> getStatus() {
    return status;
  }

  public void loadNumbers() {
    // The ids and names are read separately and passed to numbersQuery together.
    final Integer[] ids = AppPrefs.getCategoryIds(getApplication());
    final String[] countries = AppPrefs.getCategoryNames(getApplication());
    final HttpRequest baseRequest = new HttpRequest(ApiRequests.numbersQuery(ids, countries));
    final HttpRequest httpRequest = ApiRequests.execute(baseRequest, getApplication());
    numbersRequest = new ApiCall<>(httpRequest, ServiceCategory.class);
    Log.d("request", httpRequest.toString());
    status.setValue(AreaState.LOADING);
    new TaskBuilder<ServiceCategory>()
        .onSuccess((category, cancelable) -> onNumbers(category, cancelable))
        .onError(e -> {
          logCategoriesError(e);
          status.setValue(AreaState.ERROR);
        })
        .start(numbersRequest);
  }

  public void save() {
    // Stores the current selected list in its current order, which includes any reordering done by
    // swap().
    AppPrefs.saveNumbers(getApplication().getApplicationContext(), selected.getValue());
  }

  public void setTouchHelper(final androidx.recyclerview.widget.ItemTouchHelper touchHelper) {
    this.touchHelper = touchHelper;
  }
}
