/*
 * Looks up which local-service region contains a device location. The Retrofit client is built
 * once in init with a language interceptor and an HTTP cache. fetchLocalServiceRegions turns the
 * location into a key, skips a key equal to the last one and cancels any fetch in flight. It then
 * posts to the region LiveData either the first region whose polygon holds the location, or null
 * when nothing matches or the request fails.
 */
package localservices

import android.app.Application
import android.location.Location
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import api.LocalServicesApi
import cache.HttpCache
import ch.caldevik.echo112.localservices.data.LocalServiceRegion
import interceptor.LanguageInterceptor
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import util.Geo
import util.GeoPoint
import java.util.Locale

class LocalServicesViewModel(application: Application) : AndroidViewModel(application) {
    private val regionLiveData = MutableLiveData<LocalServiceRegion?>()
    private val api: LocalServicesApi
    private var lastLocation: Location? = null
    /**
     * Empty until the first fetch, then the key of the last fetch started; a call with an equal
     * key does nothing.
     */
    private var lastLocationKey: String = ""
    private var fetchJob: Job? = null

    init {
        val okHttpClient = OkHttpClient.Builder()
            .addInterceptor(LanguageInterceptor(Locale.getDefault().language))
            .cache(HttpCache.create(application.applicationContext))
            .build()
        api = Retrofit.Builder()
            .client(okHttpClient)
            .baseUrl("https://local.services.example/v3/")
            .addConverterFactory(MoshiConverterFactory.create())
            .build()
            .create(LocalServicesApi::class.java)
    }

    val region: LiveData<LocalServiceRegion?>
        get() = regionLiveData

    override fun onCleared() {
        super.onCleared()
        fetchJob?.cancel()
    }

    fun fetchLocalServiceRegions(location: Location) {
        // Stored even when the key repeats, so a pending fetch matches against the newest
        // location.
        lastLocation = location
        val key = Geo.locationKey(location.latitude, location.longitude)
        if (key == lastLocationKey) {
            return
        }
        lastLocationKey = key

        // Cancelling the old job keeps a slow earlier response from posting over a newer one.
        // Cancellation does not reach the error handler, so it posts no null.
        fetchJob?.cancel()
        fetchJob = viewModelScope.launch(LocalServicesErrorHandler()) {
            val regionResponse = api.fetchRegions(key)
            regionLiveData.postValue(matchRegion(regionResponse.regions))
        }
    }

    private fun matchRegion(regions: List<LocalServiceRegion>): LocalServiceRegion? {
        // Regions are checked in list order, and the first region with any ring that contains the
        // location wins. For example, the flat list [a, b, c, d] becomes the points (a, b) and (c,
        // d).
        val location = lastLocation ?: return null
        for (region in regions) {
            for (points in region.polygon) {
                // Coordinates come as a flat list of pairs
                val polygon = points.chunked(2) {
                    GeoPoint(it[0], it[1])
                }
                if (Geo.containsPoint(location.latitude, location.longitude, ArrayList(polygon))) {
                    return region
                }
            }
        }
        return null
    }

    private inner class LocalServicesErrorHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            regionLiveData.postValue(null)
        }
    }
}
