/*
 * Turns device location updates into a reverse-geocoded address and the lists of nearby companies
 * and local infos, published through LiveData. The constructor registers a lasting observer on a
 * LiveLocation, and each location it reports starts an address lookup and a new company request.
 * Each successful answer is filtered against the coordinates of the location that started it
 * before the two lists are published. onCleared unregisters the observer and cancels any request
 * still pending.
 */
package app.viewmodel;

import app.api.ApiRequests;

import app.requests.ApiCall;
import app.requests.TaskBuilder;
import app.requests.TaskCallbacks;
import app.requests.VoidResultCallback;

import android.app.Application;
import android.location.Address;
import android.location.Location;
import android.util.Log;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import app.location.LiveLocation;
import app.location.LocationUtils;

import ch.caldevik.echo112.net.model.Companies;
import ch.caldevik.echo112.net.model.Company;
import ch.caldevik.echo112.net.model.LocalInfo;

import java.util.ArrayList;

import app.http.HttpRequest;

import app.filter.CompanyFilter;

public class CompanyViewModel extends AndroidViewModel {

  private static final String TAG = "e";
  private ApiCall<Companies> request;
  private final LiveLocation locationProvider;
  private final MutableLiveData<ArrayList<Company>> companies = new MutableLiveData<>();
  private final MutableLiveData<ArrayList<LocalInfo>> details = new MutableLiveData<>();
  private final MutableLiveData<Address> address = new MutableLiveData<>();
  /**
   * Kept in a field so the same observer object is passed to observeForever here and to
   * removeObserver in onCleared; a second method reference would be a different object.
   */
  private final Observer<Location> locationObserver = this::onLocation;

  public CompanyViewModel(final Application application) {
    super(application);
    locationProvider = new LiveLocation(application);
    // observeForever needs no lifecycle owner, so updates arrive even with no screen attached
    // until onCleared removes the observer.
    locationProvider.observeForever(locationObserver);
  }

  private void requestCompany(final Location location) {
    final HttpRequest baseRequest = new HttpRequest(ApiRequests.formatLocation(location));
    final HttpRequest httpRequest = ApiRequests.execute(baseRequest, getApplication());
    Log.d("company request", httpRequest.getUri().toASCIIString());

    // Each location cancels the call still due for the previous one and replaces this field, so
    // a late answer cannot overwrite the newer location's lists.
    if (request != null) {
      request.cancel();
    }
    request = new ApiCall<>(httpRequest, Companies.class);
    request.setTimeout(60000L);
    new TaskBuilder<Companies>()
        .onSuccess(
            new TaskCallbacks.SuccessCallback<Companies, VoidResultCallback<Companies>>() {
              @Override
              public void onSuccess(final Companies result, final VoidResultCallback<Companies> task) {
                // The filter uses the location captured when the request was made, not any newer
                // location that may have arrived since.
                companies.setValue(
                    CompanyFilter.companiesNear(
                        location.getLatitude(), location.getLongitude(), result.getLocalNumbers()));
                details.setValue(
                    CompanyFilter.localInfosNear(
                        location.getLatitude(), location.getLongitude(), result.getLocalInfos()));
              }
            })
        .onError(CompanyViewModel::logRequestError)
        .start(request);
  }

  private static void logRequestError(final Exception exception) {
    Log.w(TAG, "company request", exception);
  }

  private void updateAddress(final Address address, final VoidResultCallback callback) {
    this.address.setValue(address);
  }

  /**
   * A failed lookup publishes null, so an address from an earlier location is not left on screen.
   */
  private void clearAddress(final Exception ignore) {
    this.address.setValue(null);
  }

  private void onLocation(final Location location) {
    Log.d(TAG, "Found location " + location.toString());

    // The address lookup and the company request run independently, so either one can finish
    // first.
    LocationUtils.reverseGeocodeAddress(
        getApplication().getApplicationContext(), location, this::updateAddress, this::clearAddress);

    requestCompany(location);
  }

  @Override
  protected void onCleared() {
    locationProvider.removeObserver(locationObserver);
    if (request != null) {
      request.cancel();
    }
  }

  public LiveData<ArrayList<Company>> getCompanies() {
    return companies;
  }

  /**
   * Hands out the location provider itself, so observers see the same updates that drive the
   * requests.
   */
  public LiveData<Location> getLocation() {
    return locationProvider;
  }

  public LiveData<ArrayList<LocalInfo>> getDetails() {
    return details;
  }

  public LiveData<Address> getAddress() {
    return address;
  }

  public void refreshLocation() {
    locationProvider.refresh();
  }
}
