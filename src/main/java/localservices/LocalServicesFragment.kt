/*
 * Shows the service numbers of one region as checkable cards during onboarding and lets the user
 * confirm them. onViewCreated reads the region and two flags from the arguments written by
 * newInstance. It seeds ServiceNumbersViewModel once, then redraws the list and the count note
 * each time that view model's LiveData changes. The system back key, the toolbar back arrow and
 * the confirm button all save the current selection through the view model first. Confirm then
 * empties the back stack, marks the intro done and opens the home screen.
 */
package localservices

import recycler.state.ItemAdapter
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import base.BaseFragment
import ch.caldevik.echo112.R
import ch.caldevik.echo112.localservices.data.LocalServiceRegion
import app.binding.DetailScreenBinding
import app.ui.HomeFragment
import ui.items.CheckableCardItem
import app.emergency.AppPrefs
import app.emergency.IntroPreferences
import util.ImageLoaders
import util.Navigator

class LocalServicesFragment : BaseFragment(R.layout.detail_screen) {
    private lateinit var binding: DetailScreenBinding
    private lateinit var serviceNumbersAdapter: ItemAdapter
    private lateinit var region: LocalServiceRegion
    private var preselectNumbers = false

    private val viewModel: ServiceNumbersViewModel by viewModels()

    public override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        AppPrefs.setFlag(requireContext(), true)

        this.binding = DetailScreenBinding.bind(requireView())
        this.serviceNumbersAdapter = ItemAdapter(requireContext())

        // All three arguments are required: a fragment created without newInstance fails here with
        // IllegalArgumentException, and a value of the wrong type fails at the cast.
        val regionArg = arguments?.get("region")
            ?: throw IllegalArgumentException("Argument 'region' not found")
        this.region = regionArg as LocalServiceRegion

        val preselectArg = arguments?.get("preselect_numbers")
            ?: throw IllegalArgumentException("Argument 'preselect_numbers' not found")
        this.preselectNumbers = preselectArg as Boolean

        // setRegion clears the selection, so it runs only while the view model has no region yet:
        // picks made before the view was recreated are kept.
        if (viewModel.serviceNumbers.value == null) {
            viewModel.setRegion(region, this.preselectNumbers)
        }
        // Observing with the view lifecycle owner removes the observer when the view is destroyed,
        // so updateUi does not run against a binding whose view is gone.
        viewModel.serviceNumbers.observe(getViewLifecycleOwner()) { updateUi(it) }

        setupViews()
    }

    private fun updateUi(items: List<CheckableCardItem>) {
        // An empty list hides the whole list group instead of showing no cards under a visible
        // header.
        binding.detailGroup.setVisibility(if (items.isNotEmpty()) View.VISIBLE else View.GONE)
        serviceNumbersAdapter.setItems(ArrayList(items))
        
        val selectedCount = items.count { it.isChecked }
        // Only exactly one checked card uses the singular note. Zero or several use the plural
        // text: with three checked cards, the literal ${COUNT} becomes 3.
        val text = if (selectedCount == 1) {
            getString(R.string.localservices_confirm_note_1)
        } else {
            getString(R.string.localservices_confirm_note_x).replace("\${COUNT}", selectedCount.toString(), false)
        }
        binding.labelOne.setText(text)
    }

    private fun setupViews() {
        val isUpdateBoarding = arguments?.get("ARG_IS_UPDATEBOARDING") 
            ?: throw IllegalArgumentException("Argument 'ARG_IS_UPDATEBOARDING' not found")
        
        // The toolbar back arrow works only when this flag is true; otherwise the icon is removed,
        // so the toolbar offers no way back.
        if (isUpdateBoarding as Boolean) {
            binding.toolbar.setNavigationOnClickListener { onBackClicked(it) }
        } else {
            binding.toolbar.setNavigationIcon(null)
        }
        
        ImageLoaders.load(binding.detailIcon, region.imageBase64)
        binding.footerText.setText(region.title)
        binding.secondaryText.setText(region.subtitle)
        binding.titleText.setText(region.explanation)
        binding.secondaryGroup.setVisibility(if (region.hasDefibrillators) View.VISIBLE else View.GONE)
        binding.detailList.setAdapter(serviceNumbersAdapter)
        binding.actionButton.setOnClickListener { onConfirmClicked(it) }
    }

    /**
     * Saving before delegating keeps the selection when the user leaves with the system back key,
     * as onBackClicked does for the toolbar arrow.
     */
    override fun onBackPressed(): Boolean {
        viewModel.saveSelection()
        return super.onBackPressed()
    }

    private fun onBackClicked(view: View) {
        viewModel.saveSelection()
        parentFragmentManager.popBackStack()
    }

    private fun onConfirmClicked(view: View) {
        viewModel.saveSelection()
        // Clear the onboarding back stack before leaving it
        for (i in 0 until parentFragmentManager.getBackStackEntryCount()) {
            parentFragmentManager.popBackStack()
        }
        IntroPreferences.setIntroCompleted(requireContext(), true)
        Navigator.navigateWithBackStack(this, HomeFragment.newInstance(), false)
    }

    companion object {
        private val TAG = LocalServicesFragment::class.java.getCanonicalName()

        @JvmStatic
        fun newInstance(region: LocalServiceRegion, preselectNumbers: Boolean, isUpdateBoarding: Boolean): LocalServicesFragment {
            val fragment = LocalServicesFragment()
            // A new fragment has no arguments yet, so a fresh Bundle is used. The keys must match
            // those read in onViewCreated and setupViews.
            val args = fragment.arguments ?: Bundle()
            args.putSerializable("region", region)
            args.putBoolean("preselect_numbers", preselectNumbers)
            args.putBoolean("ARG_IS_UPDATEBOARDING", isUpdateBoarding)
            fragment.arguments = args
            return fragment
        }
    }
}
