package ch.caldevik.echo112.eid.brirerel

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import base.BaseFragment

/**
 * Shows only a toolbar. Its navigation button calls V().d1(), the same as the one in
 * BrirerelFragment.
 */
class ToolbarBackFragment : BaseFragment(R.layout.fragment_toolbar_back) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (findCachedViewById(R.id.toolbar) as Toolbar).setNavigationOnClickListener { V().d1() }
    }

    companion object {
        private val TAG: String? = ToolbarBackFragment::class.java.canonicalName

        fun create(): ToolbarBackFragment {
            return ToolbarBackFragment()
        }
    }
}
