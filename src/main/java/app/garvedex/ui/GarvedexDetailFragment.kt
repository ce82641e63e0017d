/*
 * Shows one defibrillator record that newInstance stores in the arguments bundle under "garvedex"
 * and onViewCreated reads back to fill the detail views. Missing location description or opening
 * hours show a dash, the access-hints title and text are hidden together when there are no hints,
 * and the distance uses the unit choice from AppPrefs. The route button opens a geo URI in one
 * fixed maps package.
 */
package app.garvedex.ui

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View

import androidx.core.view.isVisible

import app.binding.DetailsBinding
import app.emergency.AppPrefs
import app.location.LocationUtils

import base.BaseFragment

import ch.caldevik.echo112.R
import ch.caldevik.echo112.defibrillators.data.Garvedex

class GarvedexDetailFragment : BaseFragment(R.layout.fragment_garvedex_detail) {
    private lateinit var garvedex: Garvedex

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The argument must have been put there by newInstance; a fragment created any other way
        // fails here instead of showing empty details.
        val argument = arguments?.get("garvedex")
            ?: throw IllegalArgumentException("Argument 'garvedex' not found")
        garvedex = argument as Garvedex
        val detailsBinding = DetailsBinding.bind(requireView())

        detailsBinding.garvedexName.text = garvedex.name
        detailsBinding.garvedexPlace.text = garvedex.place
        detailsBinding.garvedexLocationDescription.text = garvedex.locationDescription ?: "–"
        detailsBinding.garvedexOpeningHours.text = garvedex.openingHours ?: "–"
        detailsBinding.garvedexAccessHintsTitle.isVisible = garvedex.accessHints != null
        detailsBinding.garvedexAccessHints.isVisible = garvedex.accessHints != null
        detailsBinding.garvedexAccessHints.text = garvedex.accessHints

        val useImperial = AppPrefs.useImperial(requireContext())
        // With no known distance the let yields null, so the distance view gets no text.
        detailsBinding.garvedexDistance.text = garvedex.distanceToCurrentLocation?.let {
            LocationUtils.formatDistance(it.toDouble(), useImperial)
        }

        // Example: latitude 46.9, longitude 7.4 and place "Bahnhof" give geo:46.9,7.4?q=Bahnhof,
        // so the map centers on the coordinates and searches for the place name.
        val gmmIntentUri = Uri.parse("geo:${garvedex.latitude},${garvedex.longitude}?q=${Uri.encode(garvedex.place)}")
        val mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri)
        mapIntent.setPackage("com.google.android.apps.maps")
        // resolveActivity returns null when no installed activity in that package handles the
        // intent; then, or when the record has no place, the button is hidden rather than left
        // without a listener.
        if (mapIntent.resolveActivity(requireContext().packageManager) != null && garvedex.place != null) {
            detailsBinding.garvedexOpenRoute.setOnClickListener {
                startActivity(mapIntent)
            }
        } else {
            detailsBinding.garvedexOpenRoute.isVisible = false
        }
    }

    companion object {
        private val TAG = GarvedexDetailFragment::class.java.canonicalName

        fun newInstance(garvedex: Garvedex): GarvedexDetailFragment {
            val fragment = GarvedexDetailFragment()
            // Keeps any existing arguments. Garvedex must be Serializable for
            // putSerializable.
            val args = fragment.arguments ?: Bundle()
            args.putSerializable("garvedex", garvedex)
            fragment.arguments = args
            return fragment
        }
    }
}
