package ui.choice

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.soltevex.ui.ProfileEditViewModel
import ch.caldevik.echo112.R
import recycleritems.RecyclerItem

/**
 * A chooser shown as a dialog over the medical-ID editor: its rows come from [buildItems], and its
 * answers go straight into the editor's view model.
 */
abstract class BaseChoiceFragment : DialogFragment(R.layout.choice_screen) {

    protected val viewModel: ProfileEditViewModel by viewModels(ownerProducer = { requireParentFragment() })

    private val adapter = ChoiceListAdapter()

    abstract fun buildItems(): List<RecyclerItem>

    abstract fun getTitle(): String

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<TextView>(R.id.choice_title).text = getTitle()
        view.findViewById<RecyclerView>(R.id.choice_list).let {
            it.layoutManager = LinearLayoutManager(it.context)
            it.adapter = adapter
        }
        view.findViewById<View>(R.id.choice_done).setOnClickListener { dismiss() }
        refresh()
    }

    override fun onStart() {
        super.onStart()
        // A list of choices wants the full width, not just that of its title.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    /** Rebuilds the rows from the view model. */
    fun refresh() = adapter.submitList(buildItems())
}
