/*
 * Lists stations from the activity-scoped StationsViewModel and opens a station's detail screen on
 * click. The adapter receives the sorted list again each time it changes, for as long as the view
 * exists.
 */
package app.ui;

import base.BaseFragment;

import adapter.StationAdapter;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import app.viewmodel.StationsViewModel;

import ch.caldevik.echo112.R;
import ch.caldevik.echo112.net.model.Hospital;

import util.Navigator;

public class StationListFragment extends BaseFragment implements StationAdapter.OnStationClickListener {
    private RecyclerView recyclerView;
    private StationsViewModel viewModel;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_station_list;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        recyclerView = findView(R.id.recyclerView);

        StationAdapter adapter = new StationAdapter(getContext(), this);
        recyclerView.setAdapter(adapter);

        viewModel = new ViewModelProvider(requireActivity()).get(StationsViewModel.class);
        viewModel.getSortedStations().observe(getViewLifecycleOwner(), adapter::setStations);
    }

    @Override
    public void onStationClick(Hospital station) {
        // Navigation starts from the parent fragment rather than from this page. When this page
        // sits in MainTabsFragment's pager, that parent is the tabs host.
        Navigator.navigate(getParentFragment(), StationDetailHostFragment.newInstance(station));
    }
}
