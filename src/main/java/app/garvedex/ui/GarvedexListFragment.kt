/*
 * Lists defibrillators nearest first and opens the details of one on tap. The list comes from a
 * view model scoped to the activity, so other fragments of that activity share it, and each new
 * value replaces the adapter's items. The fragment is its own select listener and hands the chosen
 * record to its parent fragment through Navigator.
 */
package app.garvedex.ui

import android.os.Bundle
import android.view.View

import androidx.fragment.app.activityViewModels

import app.binding.FrameRecyclerBinding

import base.BaseFragment

import ch.caldevik.echo112.R
import ch.caldevik.echo112.defibrillators.data.Garvedex

import util.Navigator

class GarvedexListFragment :
    BaseFragment(R.layout.fragment_garvedex_list),
    GarvedexListAdapter.GarvedexSelectListener {
    private val viewModel: LocalResourceViewModel by activityViewModels()
    private lateinit var adapter: GarvedexListAdapter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        adapter = GarvedexListAdapter(requireContext(), this@GarvedexListFragment)
        with(FrameRecyclerBinding.bind(requireView())) {
            recyclerView.adapter = adapter
        }

        // Observing with viewLifecycleOwner stops updates once the view is destroyed; sortedBy
        // puts records with a null distance first, because null compares lowest.
        viewModel.defibrillators.observe(viewLifecycleOwner) { list ->
            adapter.setDefibrillators(list!!.sortedBy { it.distanceToCurrentLocation })
        }
    }

    override fun onGarvedexSelected(garvedex: Garvedex) {
        Navigator.navigate(parentFragment, GarvedexDetailHostFragment.newInstance(garvedex))
    }

    companion object {
        private val TAG = GarvedexListFragment::class.java.canonicalName

        fun newInstance(): GarvedexListFragment {
            return GarvedexListFragment()
        }
    }
}
