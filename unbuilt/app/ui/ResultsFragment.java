package app.ui;

import base.BaseFragment;

import app.viewmodel.CategoriesViewModel;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import ch.caldevik.echo112.R;

import model.Item;

import java.util.ArrayList;
import java.util.List;

import adapters.ItemAdapter;

import ui.items.ClickableItem;
import ui.items.DraggableItem;
import ui.items.SpacerItem;
import ui.items.SpinnerItem;

import app.state.AreaState;

import touch.ItemTouchCallback;

/**
 * Shows header items followed by category items from the activity-scoped CategoriesViewModel. The
 * view model is saved on every way out of the screen.
 */
public class ResultsFragment extends BaseFragment implements ClickableItem.Action, SpinnerItem.Listener {
    private RecyclerView resultsList;
    private CategoriesViewModel viewModel;
    private List<Item> items = new ArrayList<>();
    private List<DraggableItem> headerItems = new ArrayList<>();
    private ItemAdapter adapter;
    private View loadingView;
    private View errorView;

    public static BaseFragment newInstance() {
        return new ResultsFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_results;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        Toolbar toolbar = k0().findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.title_results);
        toolbar.setNavigationIcon(R.drawable.ic_id_24);
        toolbar.setNavigationOnClickListener(this::onNavigateBack);

        resultsList = k0().findViewById(R.id.results_list);
        loadingView = k0().findViewById(R.id.loading);
        errorView = k0().findViewById(R.id.error_info);
        View retryBtn = errorView.findViewById(R.id.retry_btn);
        retryBtn.setOnClickListener(this::onRetryClicked);

        adapter = new ItemAdapter(L1(), this::onGridSizeChanged);
        ItemTouchCallback itemTouchCallback = new ItemTouchCallback(adapter);
        ItemTouchHelper touchHelper = new ItemTouchHelper(itemTouchCallback);

        ViewModelProvider viewModelProvider = new ViewModelProvider(K1()); // scoped to the activity
        viewModel = viewModelProvider.get(CategoriesViewModel.class);
        // The same touch helper is handed to the view model and attached to the list below.
        viewModel.setItemTouchHelper(touchHelper);

        resultsList.setAdapter(adapter);
        touchHelper.attachToRecyclerView(resultsList);

        viewModel.getItems().h(l0(), this::setItems);

        viewModel.getState().h(l0(), this::showState);
        viewModel.getHeaderItems().h(l0(), this::setHeaderItems);

        viewModel.setActionListener(this);
        viewModel.setReloadListener(this);
    }

    @Override
    public void B0(Bundle savedInstanceState) {
        super.B0(savedInstanceState);
        // load() runs only here. Retry and reload repeat only loadCategories().
        viewModel.load();
        viewModel.loadCategories();
    }

    @Override
    public void onReload() {
        viewModel.loadCategories();
    }

    @Override
    public void onAction() {
        // Saves before moving on to the personal data screen.
        viewModel.save();
        N().o()
                .q(P(), PersonalDataFragment.newInstance())
                .g(null)
                .i();
    }

    private void onRetryClicked(View v) {
        viewModel.loadCategories();
    }

    private void onGridSizeChanged(int spanCount, int itemHeight) {
        viewModel.swap(spanCount, itemHeight);
    }

    private void setItems(ArrayList items) {
        this.items = items;
        updateAdapter();
    }

    private void setHeaderItems(ArrayList headerItems) {
        this.headerItems = headerItems;
        updateAdapter();
    }

    @Override
    protected boolean onBackPressed() {
        // Saves before the default back handling runs.
        viewModel.save();
        return super.onBackPressed();
    }

    private void showState(AreaState s) {
        // For LOADING, ERROR or RESULTS, exactly one of the three views is visible. Any other
        // state hides all three.
        loadingView.setVisibility(s == AreaState.LOADING ? View.VISIBLE : View.GONE);
        errorView.setVisibility(s == AreaState.ERROR ? View.VISIBLE : View.GONE);
        resultsList.setVisibility(s == AreaState.RESULTS ? View.VISIBLE : View.GONE);
    }

    private void updateAdapter() {
        ArrayList<Item> items = new ArrayList<>();
        // A null or empty header list is replaced by a single SpacerItem. this.items must not be
        // null.
        if (headerItems == null || headerItems.size() == 0) {
            items.add(new SpacerItem());
        } else {
            items.addAll(this.headerItems);
        }
        items.addAll(this.items);
        adapter.setItems(items);
    }

    private void onNavigateBack(View v) {
        viewModel.save();
        N().d1();
    }
}
