/*
 * Finds emergency stations (hospitals) for the current country and orders them by distance from
 * the device, showing the full sorted list and the three nearest. Each location update is
 * reverse-geocoded to a country code, which is stored in preferences. A changed country or an
 * empty station list triggers loadStations(); otherwise the stations already held are sorted again
 * against the new position. Only countries accepted by isSupportedCountry are requested, and any
 * other country sets the status to UNSUPPORTED_AREA. Status moves through LOADING, RESULTS, ERROR
 * and UNSUPPORTED_AREA, and selectedStation holds one station picked by the UI.
 */
package app.viewmodel;

import app.emergency.AppPrefs;

import app.requests.ApiCall;
import app.requests.TaskBuilder;
import app.requests.TaskCallbacks;
import app.requests.VoidResultCallback;

import app.errors.CancelledException;

import app.location.LocationUtils;
import app.location.LiveLocation;

import app.api.ApiRequests;
import app.http.HttpRequest;
import app.state.AreaState;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.util.Log;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import ch.caldevik.echo112.net.model.Hospital;
import ch.caldevik.echo112.net.model.HospitalList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;

public class StationsViewModel extends AndroidViewModel {

  private static final String TAG = "k";
  private final LiveLocation locationProvider;
  private final MutableLiveData<ArrayList<Hospital>> nearbyStations = new MutableLiveData<>();
  private final MutableLiveData<ArrayList<Hospital>> sortedStations = new MutableLiveData<>();
  private final MutableLiveData<AreaState> status = new MutableLiveData<>();
  private final MutableLiveData<String> country = new MutableLiveData<>();
  private final MutableLiveData<Hospital> selectedStation = new MutableLiveData<>();
  private ArrayList<Hospital> stations = new ArrayList<>();
  private ApiCall<HospitalList> request;
  private final Observer<Location> locationObserver = this::onLocation;

  public StationsViewModel(final Application application) {
    super(application);
    // Starts with an empty list so observers of the nearby stations never receive null.
    nearbyStations.setValue(new ArrayList<>());
    locationProvider = new LiveLocation(application);
    locationProvider.observeForever(locationObserver);
  }

  private void onError(Exception e) {
    // A CancelledException is not treated as a failure, so cancelling a request from loadStations
    // does not switch the status to ERROR.
    if (e instanceof CancelledException) return;
    e.printStackTrace();
    status.setValue(AreaState.ERROR);
  }

  private static int compareByDistance(final Hospital left, final Hospital right) {
    return Float.compare(left.getDistanceFromCurrentLocation(), right.getDistanceFromCurrentLocation());
  }

  private void onLocationError(final Exception ignore) {
    status.setValue(AreaState.ERROR);
  }

  private void onLocation(final Location location) {
    Log.d(TAG, " Found location " + location);
    final Context context = getApplication().getApplicationContext();
    // An answer with a null country code does nothing, so the stored country and the status stay
    // as they were.
    LocationUtils.reverseGeocodeCountry(context, location, new TaskCallbacks.SuccessCallback<String, VoidResultCallback<String>>() {
      @Override
      public void onSuccess(final String countryCode, final VoidResultCallback<String> task) {
        final String previousCountry = AppPrefs.getCountry(context);
        if (countryCode != null) {
          AppPrefs.setCountry(context, countryCode.toUpperCase(Locale.ROOT), false);
          final String country = AppPrefs.getCountry(context);
          // The stored country is read back after setCountry and compared upper-cased, so a change
          // only in letter case does not count as a new country.
          boolean countryChanged = !previousCountry.toUpperCase(Locale.ROOT).equals(country);
          if (countryChanged) {
            StationsViewModel.this.country.setValue(countryCode);
          }
          // The unsupported check runs only after the country LiveData has been set once, either
          // here or by loadStations.
          if (StationsViewModel.this.country.getValue() != null && !isSupportedCountry(country)) {
            status.setValue(AreaState.UNSUPPORTED_AREA);
          } else if (countryChanged || stations.size() == 0) {
            loadStations();
          } else {
            updateDistances(location);
            trimResults();
          }
        }
      }
    }, this::onLocationError);
  }

  private void cancelRequest() {
    if (request != null) {
      request.cancel();
    }
  }

  /**
   * If no location has arrived yet, the stations are stored but the status stays LOADING; the next
   * location with an unchanged country then sorts them and sets RESULTS.
   */
  private void onStationsLoaded(final HospitalList list, final VoidResultCallback<HospitalList> cancelable) {
    stations = list.getNotaufnahme();
    if (locationProvider.getValue() != null) {
      updateDistances(locationProvider.getValue());
      trimResults();
      status.setValue(AreaState.RESULTS);
    }
  }

  public void select(final Hospital hospital) {
    selectedStation.setValue(hospital);
  }

  @Override
  protected void onCleared() {
    locationProvider.removeObserver(locationObserver);
    if (request != null) {
      request.cancel();
    }
  }

  public void clearSelection() {
    // Skips setValue when nothing is selected, because setValue would notify observers again even
    // for the same null value.
    if (selectedStation.getValue() == null) {
      return;
    }
    selectedStation.setValue(null);
  }

  public void loadStations() {
    // The earlier request is cancelled first so a call for the previous country does not keep
    // running next to the new one.
    cancelRequest();
    status.setValue(AreaState.LOADING);
    country.setValue(AppPrefs.getCountry(getApplication().getApplicationContext()).toUpperCase(Locale.ROOT));
    if (!isSupportedCountry(country.getValue())) {
      Log.d(TAG, "Not requesting emergency stations list in the unsupported country " + country.getValue());
      status.setValue(AreaState.UNSUPPORTED_AREA);
      return;
    }
    final HttpRequest baseRequest = new HttpRequest(ApiRequests.countryQuery(country.getValue().toUpperCase(Locale.ROOT)));
    final HttpRequest httpRequest = ApiRequests.execute(baseRequest, getApplication());

    request = new ApiCall<>(httpRequest, HospitalList.class);
    Log.d("request", httpRequest.toString());
    new TaskBuilder<HospitalList>()
        .onSuccess((list, cancelable) -> onStationsLoaded(list, cancelable))
        .onError((error) -> onError(error))
        .start(request);
  }

  public LiveData<String> getCountry() {
    return country;
  }

  public LiveData<ArrayList<Hospital>> getSortedStations() {
    return sortedStations;
  }

  public LiveData<ArrayList<Hospital>> getNearbyStations() {
    return nearbyStations;
  }

  public LiveData<Location> getLocation() {
    return locationProvider;
  }

  public LiveData<Hospital> getSelectedStation() {
    return selectedStation;
  }

  public MutableLiveData<AreaState> getStatus() {
    return status;
  }

  public boolean isSupportedCountry(final String country) {
    // Only the code "CH" matches, and the match is case-sensitive, which is why callers upper-case
    // the country first.
    return new ArrayList<>(Arrays.asList("CH")).contains(country);
  }

  private void updateDistances(final Location location) {
    // The clone is shallow, so the Hospital objects are shared with stations and the distances
    // written here are visible through both lists; only the order belongs to the copy.
    final ArrayList<Hospital> sorted = (ArrayList<Hospital>) stations.clone();
    for (final Hospital h : sorted) {
      h.setDistanceFromCurrentLocation(
          LocationUtils.distanceMeters(h.getLat(), h.getLon(), location.getLatitude(), location.getLongitude()));
    }
    // Sorts in ascending order of distance, so the nearest station comes first.
    Collections.sort(sorted, (left, right) -> compareByDistance(left, right));
    sortedStations.setValue(sorted);
  }

  /**
   * An empty or missing sorted list returns early and leaves the status unchanged.
   */
  private void trimResults() {
    if (sortedStations.getValue() == null || sortedStations.getValue().size() == 0) return;
    // Takes at most three entries: five sorted stations give three, and two give two. The copy
    // keeps the nearby list separate from the sorted list's backing array.
    final ArrayList<Hospital> trimmed =
        new ArrayList<>(sortedStations.getValue().subList(0, Math.min(3, sortedStations.getValue().size())));

    nearbyStations.setValue(trimmed);
    status.setValue(AreaState.RESULTS);
  }
}
