package app.garvedex.ui

import ch.caldevik.echo112.R
import android.os.Bundle
import android.view.View
import app.binding.AppBarFrameBinding
import ch.caldevik.echo112.defibrillators.data.Garvedex
import base.BaseFragment

/**
 * Full-screen wrapper: a toolbar with back navigation around a GarvedexDetailFragment for the
 * garvedex passed in the arguments.
 */
class GarvedexDetailHostFragment : BaseFragment(R.layout.framelayout_fullscreen) {

    companion object {
        fun newInstance(garvedex: Garvedex): GarvedexDetailHostFragment {
            val fragment = GarvedexDetailHostFragment()
            val args = fragment.arguments ?: Bundle()
            // Arguments are restored when the fragment is recreated, so the garvedex survives
            // that. putSerializable requires Garvedex to be Serializable.
            args.putSerializable("garvedex", garvedex)
            fragment.arguments = args
            return fragment
        }
    }

    private fun onBackClicked (view: View) {
        parentFragmentManager.popBackStack()
    }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)
        // A missing argument fails at once with IllegalArgumentException. A value of the wrong
        // type fails with ClassCastException.
        val garvedex = (arguments?.let { it["garvedex"] }
            ?: throw IllegalArgumentException("Argument 'garvedex' not found")) as Garvedex
        val binding = AppBarFrameBinding.bind(requireView())
        binding.toolbar.setNavigationOnClickListener { onBackClicked(it) }
        childFragmentManager.beginTransaction()
            .setCustomAnimations(R.anim.fragment_in, R.anim.fragment_out, 0, R.anim.fragment_pop_out)
            .replace(
                R.id.frame,
                GarvedexDetailFragment.newInstance(garvedex)
            )
            .commit()
    }
}
