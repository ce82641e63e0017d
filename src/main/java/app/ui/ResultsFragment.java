/*
 * Shows a list of results taken from a CategoriesViewModel scoped to the activity. initViews wires
 * the views, adapter and drag support and observes the model's items, status and selected headers,
 * and onActivityCreated starts loading. Every update of items or headers rebuilds the adapter's
 * list as the headers, or one spacer when there are none, followed by the items. Each way of
 * leaving saves the model first: back, the toolbar arrow, or the action item, which also opens
 * PersonalDataFragment.
 */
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

import java.util.ArrayList;
import java.util.List;

import recycler.state.ItemAdapter;
import recycler.state.StateItem;

import ui.items.ClickableItem;
import ui.items.DraggableItem;
import ui.items.SpacerItem;
import ui.items.SpinnerItem;

import app.state.AreaState;

import touch.ItemTouchCallback;

public class ResultsFragment extends BaseFragment implements ClickableItem.Action, SpinnerItem.Listener {
    private RecyclerView resultsList;
    private CategoriesViewModel viewModel;
    /**
     * Both lists start empty. Each observed update replaces a list rather than merging into it.
     */
    private List<StateItem> items = new ArrayList<>();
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
        Toolbar toolbar = getView().findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.title_results);
        toolbar.setNavigationIcon(R.drawable.ic_id_24);
        toolbar.setNavigationOnClickListener(this::onNavigateBack);

        resultsList = getView().findViewById(R.id.results_list);
        loadingView = getView().findViewById(R.id.loading);
        errorView = getView().findViewById(R.id.error_info);
        View retryBtn = errorView.findViewById(R.id.retry_btn);
        retryBtn.setOnClickListener(this::onRetryClicked);

        // The adapter reports changes of span count and item height, which go to the model's swap.
        adapter = new ItemAdapter(requireContext(), this::onGridSizeChanged);
        ItemTouchCallback itemTouchCallback = new ItemTouchCallback(adapter);
        ItemTouchHelper touchHelper = new ItemTouchHelper(itemTouchCallback);

        // Scoping to the activity lets other fragments of the same activity share this model and
        // keeps it while this fragment is recreated.
        viewModel = new ViewModelProvider(requireActivity()).get(CategoriesViewModel.class); // scoped to the activity
        viewModel.setTouchHelper(touchHelper);

        resultsList.setAdapter(adapter);
        // The helper drives drags through a callback bound to the same adapter the list shows.
        touchHelper.attachToRecyclerView(resultsList);

        // Observers are bound to the view lifecycle, so they stop when the view is destroyed and
        // are not doubled when it is rebuilt.
        viewModel.getItems().observe(getViewLifecycleOwner(), this::setItems);

        viewModel.getStatus().observe(getViewLifecycleOwner(), this::showState);
        viewModel.getSelected().observe(getViewLifecycleOwner(), this::setHeaderItems);

        viewModel.setClickListener(this);
        viewModel.setRemoveListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // viewModel is assigned in initViews, so this relies on initViews having run before this
        // call.
        viewModel.load();
        viewModel.loadCategories();
    }

    @Override
    public void onSelected() {
        viewModel.loadCategories();
    }

    @Override
    public void onAction() {
        viewModel.save();
        // replace uses this fragment's own container id, and the back-stack entry lets Back return
        // to this list.
        getParentFragmentManager().beginTransaction()
                .replace(getId(), PersonalDataFragment.newInstance())
                .addToBackStack(null)
                .commit();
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
        // Saves, then lets the base class decide whether the back press is consumed.
        viewModel.save();
        return super.onBackPressed();
    }

    private void showState(AreaState s) {
        // LOADING, ERROR and RESULTS each show exactly one of the three views; any other state
        // hides all three.
        loadingView.setVisibility(s == AreaState.LOADING ? View.VISIBLE : View.GONE);
        errorView.setVisibility(s == AreaState.ERROR ? View.VISIBLE : View.GONE);
        resultsList.setVisibility(s == AreaState.RESULTS ? View.VISIBLE : View.GONE);
    }

    private void updateAdapter() {
        // Rebuilt from scratch each time. No headers and 5 items give a spacer plus 5, which is 6
        // entries; 2 headers and 5 items give 7.
        ArrayList<StateItem> items = new ArrayList<>();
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
        // Saves before popping, just as onBackPressed does.
        getParentFragmentManager().popBackStack();
    }
}
