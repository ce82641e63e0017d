/*
 * Fills a location card's text views from an Android Location and a geocoded Address. bind is the
 * entry point: it formats the WGS84 coordinates, shows or hides the Swiss grid rows, writes the
 * address lines, then reads the imperial-units preference once and passes it to the altitude and
 * accuracy writers. The context and view references come from the constructor and are shared by
 * every method. formatAddress and formatCoordinates only return strings and touch no views.
 */
package app.location;

import android.content.Context;
import android.location.Address;
import android.location.Location;
import android.view.View;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

import geo.SwissGrid;

import app.emergency.AppPrefs;

import ch.caldevik.echo112.R;

public class AddressViewHolder {
  private Context context;
  private TextView addressView;
  private TextView swissLabel;
  private final String unknownText;
  private TextView altitudeView;
  private TextView swissValue;
  private TextView accuracyView;
  private TextView coordinatesView;

  public AddressViewHolder(View view) {
    context = view.getContext();
    swissLabel = view.findViewById(R.id.swiss_coordinates_label);
    swissValue = view.findViewById(R.id.swiss_coordinates);
    coordinatesView = view.findViewById(R.id.coordinates);
    altitudeView = view.findViewById(R.id.altitude);
    accuracyView = view.findViewById(R.id.accuracy);
    addressView = view.findViewById(R.id.address);
    // Cached once because the accuracy, address and altitude writers all fall back to it when
    // their data is missing.
    unknownText = context.getString(R.string.unknown);
  }

  /**
   * The int cast truncates toward zero after unit conversion; e.g. 12.7 m in imperial is 41.67 ft,
   * shown as 41.
   */
  private void showAccuracy(Location location, boolean imperial) {
    String text = null;

    if (location != null) {
      text = context.getString(R.string.accuracy) +
        (int) (imperial
          ? LocationUtils.metersToFeet(location.getAccuracy())
          : location.getAccuracy()) + " " + context.getString(
        imperial ? R.string.feet : R.string.meters);
    } else text = unknownText;

    accuracyView.setText(text);
  }

  private void showAddress(Address address) {
    String text;

    StringBuilder sb = new StringBuilder();

    if (address != null) {
      String thoroughfare = address.getThoroughfare();
      String postalCode = address.getPostalCode();
      String locality = address.getLocality();

      boolean hasThoroughfare = thoroughfare != null && !thoroughfare.isEmpty();
      if (hasThoroughfare) sb.append(thoroughfare);

      boolean hasPostalCode = postalCode != null && !postalCode.isEmpty();
      if (hasPostalCode) {
        sb.append(hasThoroughfare ? "\n" : "").append(postalCode);
      }

      if (locality != null && !locality.isEmpty()) {
        // With no postal code the locality starts a new line; if it is the only part, the trim
        // below removes that leading newline.
        sb.append(hasPostalCode ? " " : "\n").append(locality);
      }
    }

    // A null address, or one whose three fields are all null or empty, leaves the builder empty
    // and shows the unknown text.
    if (sb.length() > 0) text = sb.toString().trim();
    else text = unknownText;

    addressView.setText(text);
  }

  private void showAltitude(Location location, boolean imperial) {
    String text = null;

    // An altitude of exactly 0 is shown as unknown, just like a null location.
    if (location != null && location.getAltitude() != 0) {
      text = (int) (imperial ?
        LocationUtils.metersToFeet(location.getAltitude())
        : location.getAltitude()) + " " +
        context.getString(imperial ? R.string.feet : R.string.meters);
    } else text = unknownText;

    altitudeView.setText(text);
  }

  private void showSwissCoordinates(Location location, Address address) {
    boolean isSwitzerlandBox = false;
    if (location != null) {
      // This format is used only to get the default locale's DecimalFormatSymbols for the Swiss
      // format below.
      DecimalFormat formater = new DecimalFormat("#.####");
      // Latitude/longitude box that decides only when no address is known; with an address, its
      // country code alone decides.
      isSwitzerlandBox = location.getLatitude() > 45.0 && location.getLatitude() < 48.0
        && location.getLongitude() > 5.0 && location.getLongitude() < 11.0;

      boolean canBeInSwitzerland = (address == null && isSwitzerlandBox)
        || (address != null && "ch".equalsIgnoreCase(address.getCountryCode()));
      if (canBeInSwitzerland) {

        DecimalFormat swissFormat = new DecimalFormat("#,###");
        DecimalFormatSymbols decimalFormatSymbols = formater.getDecimalFormatSymbols();
        // Apostrophe grouping, e.g. 2600000 prints as 2'600'000; the #,### pattern also drops the
        // fraction, rounding half-even.
        decimalFormatSymbols.setGroupingSeparator('\'');
        swissFormat.setDecimalFormatSymbols(decimalFormatSymbols);

        swissLabel.setVisibility(View.VISIBLE);
        swissValue.setVisibility(View.VISIBLE);
        // Only elements 0 and 1 of the result are shown, one per line.
        double[] swissCoordinates = SwissGrid.fromWgs84(location.getLatitude(), location.getLongitude(),
          location.getAltitude());
        swissValue.setText(swissFormat.format(swissCoordinates[0])
          + "\n" + swissFormat.format(swissCoordinates[1]));
      } else {
        swissLabel.setVisibility(View.GONE);
        swissValue.setVisibility(View.GONE);
      }
    } else {
      swissLabel.setVisibility(View.GONE);
      swissValue.setVisibility(View.GONE);
    }
  }

  /**
   * Builds the same parts as showAddress, but joins thoroughfare and postal code with a comma and
   * does not trim; a null address yields an empty string, not the unknown text.
   */
  public String formatAddress(Address address) {
    StringBuilder sb = new StringBuilder();

    if (address != null) {
      String thoroughfare = address.getThoroughfare();
      String postalCode = address.getPostalCode();
      String locality = address.getLocality();

      boolean hasThoroughfare = thoroughfare != null && !thoroughfare.isEmpty();
      if (hasThoroughfare) sb.append(thoroughfare);

      boolean hasPostalCode = postalCode != null && !postalCode.isEmpty();
      if (hasPostalCode) {
        sb.append(hasThoroughfare ? ", " : "").append(postalCode);
      }

      if (locality != null && !locality.isEmpty()) {
        sb.append(hasPostalCode ? " " : "\n").append(locality);
      }
    }
    return sb.toString();
  }

  /**
   * The hemisphere comes from the sign: a negative value is negated and given the south or west
   * suffix. Up to four decimals are kept; e.g. latitude -33.86789 prints as 33.8679 followed by
   * the south text. compact joins both values with a slash instead of a newline.
   */
  public String formatCoordinates(Location location, boolean compact) {
    StringBuilder sb = new StringBuilder();
    String text = null;

    if (location != null) {
      DecimalFormat formater = new DecimalFormat("#.####");

      if (location.getLatitude() < 0) {
        sb.append(formater.format(-location.getLatitude()));
        sb.append(context.getString(R.string.south));
      } else {
        sb.append(formater.format(location.getLatitude()));
        sb.append(context.getString(R.string.north));
      }

      sb.append(compact ? "/" : '\n');

      if (location.getLongitude() < 0) {
        sb.append(formater.format(-location.getLongitude()));
        sb.append(context.getString(R.string.west));
      } else {
        sb.append(formater.format(location.getLongitude()));
        sb.append(context.getString(R.string.east));
      }
    } else {
      text = context.getString(R.string.unknown);
      sb.append(text);
    }

    return sb.toString();
  }

  public void bind(Address address, Location location) {
    String coordinates = formatCoordinates(location, false);

    showSwissCoordinates(location, address);
    showAddress(address);
    coordinatesView.setText(coordinates);
    // Read once per bind, so altitude and accuracy always show the same unit.
    boolean imperial = AppPrefs.useImperialUnits(context);
    showAltitude(location, imperial);
    showAccuracy(location, imperial);
  }
}
