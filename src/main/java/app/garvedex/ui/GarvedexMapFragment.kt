/*
 * Hosts a Google map and a bottom sheet, and wires the map up asynchronously. onViewCreated sets
 * up the sheet and requests the map, and onMapReady then builds the cluster manager and renderer
 * and starts observing the garvedex list from the activity-scoped view model. A pin tap stores the
 * selection, enlarges that marker, loads GarvedexDetailFragment into the sheet and recentres the
 * map. A map tap, a user camera gesture, a collapsed sheet and back all end in deselectGarvedex.
 * googleMap, clusterManager and renderer are assigned only in onMapReady, and bottomSheet and its
 * behavior only in onViewCreated.
 */
package app.garvedex.ui

import ch.caldevik.echo112.R
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.view.View.OnLayoutChangeListener
import android.widget.LinearLayout
import androidx.fragment.app.activityViewModels
import app.binding.FragmentHostBinding
import ch.caldevik.echo112.defibrillators.data.Garvedex
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.GoogleMap.OnCameraMoveStartedListener
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.maps.android.clustering.ClusterManager
import util.MapUtils
import base.BaseFragment

/**
 * Map tab. It shows each garvedex as its own pin, and tapping one opens a half-expanded
 * bottom sheet with its details. The selection is held here and copied into the renderer.
 */
class GarvedexMapFragment : BaseFragment(R.layout.fragment_map), OnMapReadyCallback {
    companion object {
        private val TAG = GarvedexMapFragment::class.java.canonicalName

        fun newInstance(): GarvedexMapFragment {
            return GarvedexMapFragment()
        }
    }

    private lateinit var googleMap: GoogleMap
    private lateinit var clusterManager: ClusterManager<Garvedex>
    private lateinit var renderer: GarvedexRenderer
    private lateinit var bottomSheet: LinearLayout
    private lateinit var bottomSheetBehavior: BottomSheetBehavior<LinearLayout>

    /**
     * Scoped to the activity, so this fragment reads the same location and defibrillator list as
     * any other fragment of that activity that uses it.
     */
    private val viewModel: LocalResourceViewModel by activityViewModels()
    private var selectedGarvedex: Garvedex? = null
    /**
     * Any move to STATE_COLLAPSED clears the selection, whether the user drags the sheet down or
     * onBackPressed collapses it. Every other state is ignored.
     */
    private val bottomSheetCallback = object : BottomSheetBehavior.BottomSheetCallback() {
        override fun onStateChanged(bottomSheet: View, newState: Int) {
            if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                deselectGarvedex()
            }
        }

        override fun onSlide(bottomSheet: View, slideOffset: Float) {
            // noop
        }
    }

    /**
     * Order matters: the pin is found through selectedGarvedex, so it must be shrunk before
     * the field is cleared.
     */
    private fun deselectGarvedex() {
        updateMarkerScale(selected = false)
        selectedGarvedex = null
        renderer.clearSelection()
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
    }

    /**
     * Pans the map so the pin sits above the sheet instead of under it. With mapHeight 1000 and a
     * sheet height of 600, topViewHeight is 1000 - 300 = 700 and toppedFocusY is 500 - 350 = 150.
     * The camera centres on a point 150 px below the pin, so the pin ends up 150 px above the
     * map's middle.
     */
    private fun centerMapOnSelected() {
        val garvedex = selectedGarvedex ?: return
        // The pin's screen position and the map height are read now. Only the sheet height is read
        // when the closure runs, which may be after layout.
        val screenPos = googleMap.projection.toScreenLocation(garvedex.position)
        val mapHeight = requireView().findViewById<View>(R.id.map).measuredHeight
        val doCenterMapImpl = {
            val bottomSheetHeight = bottomSheet.measuredHeight
            val topViewHeight = mapHeight - bottomSheetHeight / 2
            val toppedFocusY = mapHeight / 2 - topViewHeight / 2
            screenPos.offset(0, toppedFocusY)
            val newPos = googleMap.projection.fromScreenLocation(screenPos)
            val center = CameraUpdateFactory.newLatLng(newPos)
            googleMap.animateCamera(center)
        }
        if (bottomSheet.isLaidOut && !bottomSheet.isLayoutRequested) {
            // layout did not change
            doCenterMapImpl()
        } else {
            // layout will change shortly -> setup listener
            bottomSheet.addOnLayoutChangeListener(object : OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View,
                    left: Int, top: Int, right: Int, bottom: Int,
                    oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
                ) {
                    // The listener removes itself first, so the closure runs only once. This
                    // matters because offset shifts screenPos in place and would add up on a
                    // second run.
                    v.removeOnLayoutChangeListener(this)
                    doCenterMapImpl()
                }
            })
        }

    }

    private fun onClusterItemClick(item: Garvedex): Boolean {
        // The pin selected before is found through selectedGarvedex, so it is shrunk first.
        updateMarkerScale(selected = false)
        selectedGarvedex = item
        renderer.select(item)
        // Must follow the assignment above, because the pin is found through
        // selectedGarvedex.
        updateMarkerScale(selected = true)
        showDetails()
        // Returning true consumes the tap, so the map does not run its own marker-click handling
        // on top of this one.
        return true
    }

    private fun onMapClick(coord: LatLng) {
        deselectGarvedex()
    }

    private fun onCameraGesture (reason: Int) {
        when (reason) {
            // Only user gestures clear the selection. The animateCamera call in
            // centerMapOnSelected reports a different reason, so the recentring keeps the pin
            // selected.
            OnCameraMoveStartedListener.REASON_GESTURE -> {
                deselectGarvedex()
            }
        }
    }

    /**
     * Replaces the whole set of items, then cluster() redraws the pins from the new list.
     */
    private fun onDefibrillatorsChanged(defibrillators: List<Garvedex>) {
        clusterManager.clearItems()
        clusterManager.addItems(defibrillators)
        clusterManager.cluster()
    }

    private fun showDetails() {
        val garvedex = selectedGarvedex ?: return
        centerMapOnSelected()
        // commit is asynchronous, so the detail view is added to the sheet later. That is why the
        // sheet may need another layout pass before it opens.
        childFragmentManager.beginTransaction()
            .replace(
                R.id.frame,
                GarvedexDetailFragment.newInstance(garvedex)
            )
            .commit()
        // open the sheet after the pending layout changes are finished
        val doShow = {
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_HALF_EXPANDED
        }
        if (bottomSheet.isLaidOut && !bottomSheet.isLayoutRequested) {
            // layout did not change so the sheet can be opened ASAP
            doShow()
        } else {
            bottomSheet.addOnLayoutChangeListener(object : OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View,
                    left: Int, top: Int, right: Int, bottom: Int,
                    oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
                ) {
                    v.removeOnLayoutChangeListener(this)
                    doShow()
                }
            })
        }
    }

    /**
     * The icon is always rebuilt from the source drawable, so repeated calls never compound the
     * scale. A 40 px pin becomes 52 px when selected, and 1.0 restores it. A z-index of 2 puts it
     * above the renderer's pins at 1, and a shrunk pin goes back to 1.
     */
    private fun updateMarkerScale(selected: Boolean) {
        // Returns early when the renderer has no marker drawn for the current selection.
        val marker = renderer.getMarker(selectedGarvedex) ?: return
        val bitmapSrc = MapUtils.getMarkerBitmap(requireContext(), R.drawable.ic_garvedex_green)
        val scale = if (selected) 1.3f else 1.0f
        val bitmap = Bitmap.createScaledBitmap(
            bitmapSrc,
            (bitmapSrc.width * scale).toInt(),
            (bitmapSrc.height * scale).toInt(),
            true
        )
        marker.setIcon(BitmapDescriptorFactory.fromBitmap(bitmap))
        marker.zIndex = if (selected) 2.0f else 1.0f
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The callback refers to this fragment, so it is detached together with the view that owns
        // the behavior.
        bottomSheetBehavior.removeBottomSheetCallback(bottomSheetCallback)
    }

    override fun onMapReady(googleMap: GoogleMap) {
        // Removes any markers or shapes left on the map before the cluster manager takes over
        // drawing.
        googleMap.clear()
        this.googleMap = googleMap
        clusterManager = ClusterManager(requireContext(), this.googleMap)
        renderer = GarvedexRenderer(requireContext(), this.googleMap, clusterManager)
        // Camera idle and marker clicks go through the cluster manager. It re-renders pins once
        // the camera stops and passes pin taps to the item listener set below.
        this.googleMap.setOnCameraIdleListener(clusterManager)
        this.googleMap.setOnMarkerClickListener(clusterManager)
        this.googleMap.uiSettings.isMapToolbarEnabled = false
        clusterManager.renderer = renderer
        // Starts the camera at the view model's current location value.
        MapUtils.moveToLocation(this.googleMap, viewModel.location.value, context, false)
        clusterManager.setOnClusterItemClickListener { t -> onClusterItemClick(t) }
        this.googleMap.setOnMapClickListener{ latLng -> onMapClick(latLng) }
        this.googleMap.setOnCameraMoveStartedListener { reason -> onCameraGesture (reason) }
        // Bound to viewLifecycleOwner, so list updates stop when the view is destroyed.
        viewModel.defibrillators.observe(viewLifecycleOwner) { onDefibrillatorsChanged(it) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = FragmentHostBinding.bind(requireView())

        val mapFragment = childFragmentManager.findFragmentById(R.id.map) as SupportMapFragment
        mapFragment.getMapAsync(this)

        bottomSheet = binding.toolbarInclude.frame
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet)
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
        bottomSheetBehavior.addBottomSheetCallback(bottomSheetCallback)

    }

    /**
     * Returns true when the press was handled here or by the base class. Returns false when the
     * sheet is neither expanded nor half-expanded, so the caller can handle the press.
     */
    override fun onBackPressed (): Boolean {
        if (super.onBackPressed()) {
            return true
        }
        if (bottomSheetBehavior.state != BottomSheetBehavior.STATE_EXPANDED
            && bottomSheetBehavior.state != BottomSheetBehavior.STATE_HALF_EXPANDED) {
            return false
        }
        // Collapsing fires bottomSheetCallback, which clears the selection.
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
        return isVisible
    }
}
