/*
 * Turns a list of Garvedex records into DefibrillatorItem rows for the shared ItemAdapter, giving
 * each row the listener so a tap reports its record back to the owner.
 */
package app.garvedex.ui

import android.content.Context

import ch.caldevik.echo112.defibrillators.data.Garvedex

import items.DefibrillatorItem

import recycler.state.ItemAdapter

class GarvedexListAdapter(
    context: Context,
    private val listener: GarvedexSelectListener
) : ItemAdapter(context) {
    fun setDefibrillators(defibrillators: List<Garvedex>) {
        setItems(defibrillators.map { DefibrillatorItem(it, listener) })
    }

    interface GarvedexSelectListener {
        fun onGarvedexSelected(garvedex: Garvedex)
    }
}
