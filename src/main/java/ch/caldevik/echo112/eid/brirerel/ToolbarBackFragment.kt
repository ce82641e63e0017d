package ch.caldevik.echo112.eid.brirerel

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import base.BaseFragment
import ch.caldevik.echo112.R

/**
 * Shows only a toolbar. Its navigation button pops the back stack, the same as the one in
 * BrirerelFragment.
 */
class ToolbarBackFragment : BaseFragment(R.layout.fragment_toolbar_back) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        findView<Toolbar>(R.id.toolbar).setNavigationOnClickListener { parentFragmentManager.popBackStack() }
    }

    companion object {
        private val TAG: String? = ToolbarBackFragment::class.java.canonicalName

        fun create(): ToolbarBackFragment {
            return ToolbarBackFragment()
        }
    }
}
