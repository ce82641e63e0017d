/*
 * Keeps the defibrillators, local resources and region logo as LiveData for screens to observe.
 * The view model observes LiveLocation from its creation until onCleared, and each location builds
 * a request with the service headers, cancels the one still running and starts a task that parses
 * the answer with Moshi. onCleared both detaches the observer and stops the last request.
 */
package app.garvedex.ui

import android.app.Application
import android.location.Location
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.api.ApiRequests
import app.http.HttpRequest
import app.location.LiveLocation
import app.requests.ApiCall
import app.requests.TaskBuilder
import app.requests.VoidResultCallback
import ch.caldevik.echo112.defibrillators.data.Garvedex
import ch.caldevik.echo112.defibrillators.data.GarvedexResponse
import ch.caldevik.echo112.defibrillators.data.LocalResource
import com.squareup.moshi.Moshi

/**
 * Defibrillators near the device, with the local resources and the logo of the region it is in,
 * fetched again for every location the LiveLocation emits.
 */
class LocalResourceViewModel(application: Application) : AndroidViewModel(application) {
    private val locationProvider = LiveLocation(application)
    private val defibrillatorList = MutableLiveData<List<Garvedex>>()
    private val localResourceList = MutableLiveData<List<LocalResource>>()
    private val regionLogo = MutableLiveData<String?>()
    private val responseAdapter = Moshi.Builder().build().adapter(GarvedexResponse::class.java)
    /**
     * Held in a field so onCleared can remove this same instance.
     */
    private val locationObserver = Observer<Location> { requestResources(it) }
    private var request: VoidResultCallback.CancelHandle? = null

    init {
        // observeForever needs no lifecycle owner, so the observer stays until onCleared removes
        // it.
        locationProvider.observeForever(locationObserver)
    }

    val location: LiveData<Location>
        get() = locationProvider

    val defibrillators: LiveData<List<Garvedex>>
        get() = defibrillatorList

    val localResources: LiveData<List<LocalResource>>
        get() = localResourceList

    val headerImage: LiveData<String?>
        get() = regionLogo

    /**
     * A newer location cancels the answer still due for the previous one.
     */
    private fun requestResources(location: Location) {
        val httpRequest = ApiRequests.execute(HttpRequest(ApiRequests.defibrillatorsQuery(location)), getApplication())
        request?.cancel()
        // On success the three values are set one after another, so an observer of one may run
        // before the other two change; on error the failure is only logged and all three keep
        // their last values.
        request = TaskBuilder<GarvedexResponse>()
            .onSuccess { response, _ ->
                defibrillatorList.value = response.defibrillators
                localResourceList.value = response.localResources
                regionLogo.value = response.regionLogo
            }
            .onError { Log.w(TAG, "defibrillators request", it) }
            .execute { responseAdapter.fromJson(ApiCall(httpRequest, String::class.java).call()) }
    }

    override fun onCleared() {
        locationProvider.removeObserver(locationObserver)
        // Stops the request still due, as a new location would.
        request?.cancel()
    }

    companion object {
        private const val TAG = "LocalResourceViewModel"
    }
}
