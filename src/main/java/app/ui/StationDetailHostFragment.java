/*
 * Wraps StationDetailFragment in a screen with a toolbar whose back arrow pops this fragment. The
 * station argument passes unchanged to the child under the shared ARG_STATION key, and the child
 * is added with slide animations.
 */
package app.ui;

import base.BaseFragment;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import ch.caldevik.echo112.R;
import ch.caldevik.echo112.net.model.Hospital;

import util.BundleBuilder;

public class StationDetailHostFragment extends BaseFragment {
    /**
     * Bundle key for the station, shared with StationDetailFragment.
     */
    public static String ARG_STATION = "argEmergencyStation";

    public static BaseFragment newInstance(Hospital station) {
        StationDetailHostFragment fragment = new StationDetailHostFragment();
        Bundle args = new BundleBuilder()
                .put(ARG_STATION, station)
                .build();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_station_detail_host;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        Toolbar toolbar = findView(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(this::onNavigateUp);

        Hospital station = (Hospital) getArgument(ARG_STATION);

        BaseFragment fragment = StationDetailFragment.newInstance(station);

        // Sets enter and exit animations, no pop-enter animation, and a pop-exit animation.
        // Replace keeps a single detail child in the container.
        getChildFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.station_enter_up, R.anim.station_exit_down, 0, R.anim.station_pop_exit_up)
                .replace(R.id.detailsContainer, fragment)
                .commit();
    }

    private void onNavigateUp(View view) {
        getParentFragmentManager().popBackStack();
    }
}
