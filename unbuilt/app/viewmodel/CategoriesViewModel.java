package app.viewmodel;

import app.requests.ApiCall;
import app.requests.TaskBuilder;

import android.app.Application;
import android.util.Log;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.api.ApiRequests;
import app.emergency.AppPrefs;
import app.http.HttpRequest;
import app.list.ListItem;
import app.state.AreaState;

import ch.caldevik.echo112.net.model.CategoryList;
import ch.caldevik.echo112.net.model.ServiceCategory;
import ch.caldevik.echo112.net.model.ServiceNumber;

import java.util.ArrayList;
import java.util.Collections;

import app.numbers.NumberActions;

import ui.items.CheckableCardItem;
import ui.items.DraggableItem;
import ui.items.NestedListItem;
import ui.items.SpinnerItem;

/**
 * Builds the category list with checkable numbers and holds the user's selected numbers as
 * draggable, reorderable items.
 */
public class CategoriesViewModel extends AndroidViewModel {

  private ApiCall<CategoryList> categoriesRequest;
  private ui.items.ClickableItem.Action clickListener;
  private ApiCall<ServiceCategory> numbersRequest;
  private androidx.recyclerview.widget.i_2 touchHelper;
  private SpinnerItem.Listener removeListener;
  private CategoryList categories;
  private final MutableLiveData<ArrayList<ListItem>> items = new MutableLiveData<>();
  private final MutableLiveData<AreaState> status = new MutableLiveData<>();
  private final MutableLiveData<ArrayList<DraggableItem>> selected = new MutableLiveData<>();
  /**
   * Shared by every card and draggable item, so checking or removing a number anywhere updates the
   * selection here.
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

  public void swap(final int from, final int to) {
    // Reorders in place without posting, so observers are not notified; selected must already be
    // set and both indices must be in range.
    Collections.swap(selected.getValue(), from, to);
  }

  @Override
  protected void onCleared() {
    if (numbersRequest != null) {
      numbersRequest.cancel();
    }
    if (categoriesRequest != null) {
      categoriesRequest.cancel();
    }
  }

  /* replaces a selected entry by the given number when it has the same id but is another object */
  private void replaceMatchingNumber(final ServiceNumber number) {
    // The selected list must already be set, by load or add, before this runs.
    for (int i = 0; i < selected.getValue().size(); ++i) {
      final DraggableItem it = selected.getValue().get(i);
      // Matched by numberId. Removing and re-inserting at the same index keeps the entry's
      // position, and the list is changed in place without posting.
      if (!it.getModel().equals(number) && it.getModel().getNumberId() == number.getNumberId()) {
        Log.d("replace number", number.getNumberId() + "");
        it.setModel(number);
        selected.getValue().remove(i);
        selected.getValue().add(i, it);
      }
    }
  }

  /**
   * Order: spinner header, then a title and a card list per category indexed 0 to n-1, then the
   * trailing section with index n. With 3 categories the trailing section gets index 3.
   */
  private ArrayList<ListItem> buildItems() {
    final ArrayList<ListItem> items = new ArrayList<>();
    items.add(new ui.items.SpinnerItem(removeListener));
    for (int i = 0; i < categories.getCategories().size(); ++i) {
      final ServiceCategory category = categories.getCategories().get(i);
      items.add(new ui.items.TextItem(category.getCategoryName(), i, category.getCategorySubtitle()));
      final ArrayList<ListItem> fields = new ArrayList<>();
      for (final ServiceNumber number : category.getServiceNumbers()) {
        fields.add(new CheckableCardItem(number, callback, isSelected(number)));
        replaceMatchingNumber(number);
      }
      items.add(new NestedListItem(fields, i));
    }
    /* string resource id of the section title */
    items.add(new ui.items.TextItem(2131886813, categories.getCategories().size()));
    final ArrayList<ListItem> clickable = new ArrayList<>();
    clickable.add(new ui.items.ClickableItem(clickListener));
    items.add(new NestedListItem(clickable, categories.getCategories().size()));
    items.add(new ui.items.SpacerItem());
    return items;
  }

  /**
   * Synchronized with add, so the two never change the selection at the same time.
   */
  private synchronized void removeById(long id) {
    final ArrayList<DraggableItem> current = getSelectedList();
    for (final DraggableItem item : current) {
      if (item.getModel().getNumberId() == id) {
        // Only the first match is removed; the loop stops right after the removal, so the iterator
        // never sees the changed list.
        selected.getValue().remove(item);
        break;
      }
    }
    selected.o(current);
    // Rebuilt so each card's checked state follows the new selection.
    items.o(buildItems());
  }

  private ArrayList<DraggableItem> getSelectedList() {
    // The fallback list is stored only when the caller posts it.
    return selected.getValue() == null ? new ArrayList<>() : selected.getValue();
  }

  private boolean isSelected(final ServiceNumber serviceNumber) {
    if (selected.getValue() == null) {
      return false;
    } else {
      for (int i = 0; i < selected.getValue().size(); ++i) {
        // Compared by numberId, not by object equality.
        if (selected.getValue().get(i).getModel().getNumberId() == serviceNumber.getNumberId()) {
          return true;
        }
      }
    }
    return false;
  }

  private void onCategories(final CategoryList list, final ApiCall cancelable) {
    categories = list;
    items.o(buildItems());
    status.o(AreaState.RESULTS);
  }

  private void onCategoriesError(final Exception e) {
    e.printStackTrace();
    status.o(AreaState.ERROR);
  }

  private void onNumbers(final ServiceCategory param, final ApiCall ignore) {
    // A null response leaves the selection unchanged.
    if (param == null) return;
    for (final ServiceNumber number : param.getServiceNumbers()) {
      replaceMatchingNumber(number);
    }
  }

  private static void logCategoriesError(final Exception e) {
    Log.w("request", "categories request", e);
  }

  public synchronized void add(final ServiceNumber serviceNumber) {
    final ArrayList<DraggableItem> current = getSelectedList();
    final DraggableItem item = new DraggableItem(serviceNumber, callback, touchHelper);
    // Duplicates are found by DraggableItem equality; a match leaves the selection and the items
    // unchanged.
    if (current.contains(item)) {
      return;
    }
    current.add(item);
    selected.o(current);
    items.o(buildItems());
  }

  public void load() {
    // Replaces any current selection with the saved numbers; the items are not rebuilt here.
    final ArrayList<ServiceNumber> saved = AppPrefs.getSavedNumbers(getApplication().getApplicationContext());

    final ArrayList<DraggableItem> draggableItems = new ArrayList<>();
    for (final ServiceNumber number : saved) {
      // Each item keeps the touch helper set at creation, so setTouchHelper has to run before load
      // or add.
      draggableItems.add(new DraggableItem(number, callback, touchHelper));
    }
    selected.o(draggableItems);
  }

  public void loadCategories() {
    final String country = AppPrefs.getCountry(getApplication().getApplicationContext());
    final HttpRequest baseRequest = new HttpRequest(ApiRequests.categoriesQuery(country.toUpperCase()));
    final HttpRequest httpRequest = (HttpRequest) ApiRequests.execute(baseRequest, getApplication());
    categoriesRequest = new ApiCall<>(httpRequest, CategoryList.class);
    Log.d("request", httpRequest.toString());
    status.o(AreaState.LOADING);
    new TaskBuilder<CategoryList>()
        .onSuccess((callback, cancelable) -> onCategories(callback, cancelable))
        .onError((error) -> onCategoriesError(error))
        .start(categoriesRequest);
  }

  public LiveData<ArrayList<ListItem>> getItems() {
    return items;
  }

  public LiveData<ArrayList<DraggableItem>> getSelected() {
    return selected;
  }

  public LiveData<AreaState> getStatus() {
    return status;
  }

  public void loadNumbers() {
    final Integer[] ids = AppPrefs.getCategoryIds(getApplication());
    final String[] countries = AppPrefs.getCategoryNames(getApplication());
    final HttpRequest baseRequest = new HttpRequest(ApiRequests.numbersQuery(ids, countries));
    final HttpRequest httpRequest = (HttpRequest) ApiRequests.execute(baseRequest, getApplication());
    numbersRequest = new ApiCall<>(httpRequest, ServiceCategory.class);
    Log.d("request", httpRequest.toString());
    status.o(AreaState.LOADING);
    new TaskBuilder<ServiceCategory>()
        .onSuccess((callback, cancelable) -> onNumbers(callback, cancelable))
        .onError(CategoriesViewModel::logCategoriesError)
        .start(numbersRequest);
  }

  public void save() {
    // Saves in the current list order, so reorderings made by swap are kept.
    AppPrefs.saveNumbers(getApplication().getApplicationContext(), selected.getValue());
  }

  public void setTouchHelper(final androidx.recyclerview.widget.i_2 touchHelper) {
    this.touchHelper = touchHelper;
  }
}
