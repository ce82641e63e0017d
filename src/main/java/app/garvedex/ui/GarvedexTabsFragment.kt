/*
 * Shows a toolbar with back navigation above a pager with map and list tabs. The tabs are supplied
 * by TabPagerAdapter through this fragment's own child fragment manager.
 */
package app.garvedex.ui

import ch.caldevik.echo112.R
import android.os.Bundle
import android.view.View
import app.binding.AppBarTabBinding
import base.BaseFragment

class GarvedexTabsFragment : BaseFragment(R.layout.fragment_tab_toolbar) {
    companion object {
        private val TAG = GarvedexTabsFragment::class.java.canonicalName

        @JvmStatic
        fun newInstance (): GarvedexTabsFragment {
            return GarvedexTabsFragment()
        }
    }

    private lateinit var adapter: TabPagerAdapter

    private fun onNavigationClick(view: View) {
        parentFragmentManager.popBackStack()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val context = requireContext()
        adapter = TabPagerAdapter(
            context,
            childFragmentManager
        )
        val binding = AppBarTabBinding.bind(requireView())
        binding.toolbar.setNavigationOnClickListener { this.onNavigationClick(it) }
        binding.pager.adapter = adapter
        // Creates one tab for each page and takes its title from the adapter's getPageTitle.
        binding.tabs.setupWithViewPager(binding.pager)
    }
}
