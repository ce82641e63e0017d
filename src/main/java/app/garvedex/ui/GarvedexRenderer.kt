/*
 * Supplies the cluster manager with one marker per garvedex and never groups them. The map
 * fragment calls select and clearSelection to set the field that is read when a new marker is
 * built. Markers that are already drawn are resized by the map fragment, not here.
 */
package app.garvedex.ui

import ch.caldevik.echo112.R
import android.content.Context
import android.graphics.Bitmap
import ch.caldevik.echo112.defibrillators.data.Garvedex
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.MarkerOptions
import com.google.maps.android.clustering.Cluster
import com.google.maps.android.clustering.ClusterManager
import com.google.maps.android.clustering.view.DefaultClusterRenderer
import util.MapUtils

/**
 * Draws every garvedex as its own pin and enlarges the selected one 1.3 times.
 */
class GarvedexRenderer(
    private val context: Context,
    private val map: GoogleMap,
    clusterManager: ClusterManager<Garvedex>
) : DefaultClusterRenderer<Garvedex>(context, map, clusterManager) {
    private var selectedGarvedex: Garvedex? = null

    override fun shouldRenderAsCluster(cluster: Cluster<Garvedex>): Boolean {
        return false
    }

    fun clearSelection() {
        selectedGarvedex = null
    }

    /**
     * Runs only when a marker is created. A selection set by select therefore affects pins drawn
     * afterwards.
     */
    override fun onBeforeClusterItemRendered(item: Garvedex, markerOptions: MarkerOptions) {
        val bitmap = MapUtils.getMarkerBitmap(context, R.drawable.ic_garvedex_green)
        var garvedexPinImage = BitmapDescriptorFactory.fromBitmap(bitmap)
        val selectedDefib = selectedGarvedex
        // Pins sit at z-index 1.0; the selected one is lifted to 2.0, as updateMarkerScale does.
        markerOptions.zIndex(1.0f)
        // The match is by id, so it still works after a list refresh delivers new objects for the
        // same garvedex.
        if (selectedDefib != null && item.id == selectedDefib.id) {
            // select if selection set, keeping the selected pin in view
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(item.position, 14.0f))
            // The result is truncated by toInt. A 48 px bitmap becomes 62 px, since 62.4 is cut to
            // 62.
            val scale = 1.3f
            val bitmapScaled = Bitmap.createScaledBitmap(
                bitmap,
                (bitmap.width * scale).toInt(),
                (bitmap.height * scale).toInt(),
                true
            )
            garvedexPinImage = BitmapDescriptorFactory.fromBitmap(bitmapScaled)
            markerOptions.zIndex(2.0f)
        }
        markerOptions.icon(garvedexPinImage)
    }

    fun select(garvedex: Garvedex) {
        selectedGarvedex = garvedex
    }
}
