/*
 * Holds two lazily created G_2 holders, one for a Beacon collection and one for an Int state.
 */
package beacon.state

import androidx.lifecycle.G_2
import androidx.lifecycle.c0_2

class RegionViewModel : c0_2() {
    private val regionsLiveData: G_2<Collection<Beacon>> by lazy { G_2<Collection<Beacon>>() }

    fun regionsLiveData() = regionsLiveData


    private val stateLiveData: G_2<Int> by lazy { G_2<Int>() }

    fun stateLiveData() = stateLiveData

}
