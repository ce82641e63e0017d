/*
 * Hosts a two-page tab screen, with a map of stations and a station list, under a toolbar with a
 * back arrow. initViews builds the pager adapter on the child fragment manager and connects it to
 * the tab layout. The adapter records each page it instantiates, so this fragment can reach the
 * map page. Both the back path and the up arrow use that reference to clear the map's selection
 * before leaving.
 */
package app.ui;

import base.BaseFragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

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
        // The base class gets the first chance at the press. If it does not consume it, the map
        // selection is cleared and the base result is asked for again and returned. pagerAdapter
        // is only set in initViews, so this expects the views to have been initialized.
        if (super.onBackPressed()) {
            return true;
        }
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

        pagerAdapter = new StationPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    private void onNavigateUp(View view) {
        // Up clears the map selection before popBackStack(), the same as the back path.
        if (pagerAdapter.getMapFragment() != null) {
            pagerAdapter.getMapFragment().clearSelection();
        }
        getParentFragmentManager().popBackStack();
    }

    /**
     * Built on the child fragment manager, so the map and list pages are child fragments of this
     * tab screen.
     */
    private class StationPagerAdapter extends FragmentPagerAdapter {
        /**
         * Filled by instantiateItem(), also for pages the fragment manager restored without
         * getItem(), so getMapFragment returns null only until page 0 is added.
         */
        private BaseFragment[] fragments = new BaseFragment[2];

        public StationPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Two fixed pages: 0 is the map and 1 is the list. getItem() and getPageTitle() must keep to the same
            // positions.
            return 2;
        }

        /**
         * FragmentPagerAdapter calls this only when it finds no existing fragment for the
         * position. Any position other than 0 or 1 yields null.
         */
        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return new MapSheetFragment();
                case 1:
                    return new StationListFragment();
                default:
                    return null;
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Whatever the superclass returns, whether newly created or restored, is cast to
            // BaseFragment and cached by position. Positions must stay below getCount(), because
            // the array has two slots.
            return fragments[position] = (BaseFragment) super.instantiateItem(container, position);
        }

        /**
         * Returns null until page 0 has been instantiated. The cast relies on getItem putting the
         * map page at position 0.
         */
        public MapSheetFragment getMapFragment() {
            return (MapSheetFragment)fragments[0];
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return getString(R.string.map);
                case 1:
                    return getString(R.string.list);
                default:
                    return null;
            }
        }
    }
}
