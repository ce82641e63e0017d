package app.ui;

import M.o_2;

import base.BaseFragment;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import ch.caldevik.core.view.NonSwipeableViewPager;
import ch.caldevik.echo112.R;

import com.google.android.material.tabs.TabLayout;

public class MainTabsFragment extends BaseFragment {
    private TabLayout tabLayout;
    private NonSwipeableViewPager viewPager;
    private StationPagerAdapter pagerAdapter;

    public static BaseFragment newInstance() {
        return new MainTabsFragment();
    }

    @Override
    protected boolean onBackPressed() {
        // Child fragments handle back first. Clearing the map selection does not consume the
        // press; the second super call decides the result.
        if (super.onBackPressed()) {
            return true;
        }
        // Stays null until the pager has created page 0.
        if (pagerAdapter.getMapFragment() != null) {
            pagerAdapter.getMapFragment().clearSelection();
        }
        return super.onBackPressed();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_tabs;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        Toolbar toolbar = findView(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(this::onNavigateUp);

        tabLayout = findView(R.id.tabLayout);
        viewPager = findView(R.id.viewPager);

        pagerAdapter = new StationPagerAdapter(E());
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    private void onNavigateUp(View view) {
        // Up clears the map selection before N().d1(), the same as the back path.
        if (pagerAdapter.getMapFragment() != null) {
            pagerAdapter.getMapFragment().clearSelection();
        }
        N().d1();
    }

    private class StationPagerAdapter extends o_2 {
        /**
         * Filled only by p(), so getMapFragment returns null until page 0 is built.
         */
        private BaseFragment[] fragments = new BaseFragment[2];

        public StationPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int c() {
            // Two fixed pages: 0 is the map and 1 is the list. p() and e() must keep to the same
            // positions.
            return 2;
        }

        @Override
        public Fragment p(int position) {
            switch (position) {
                case 0:
                    return fragments[position] = new MapSheetFragment();
                case 1:
                    return fragments[position] = new StationListFragment();
                default:
                    return null;
            }
        }

        public MapSheetFragment getMapFragment() {
            return (MapSheetFragment)fragments[0];
        }

        @Override
        public CharSequence e(int position) {
            switch (position) {
                case 0:
                    return h0(R.string.map);
                case 1:
                    return h0(R.string.list);
                default:
                    return null;
            }
        }
    }
}
