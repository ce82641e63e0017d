/*
 * Holds the data of a call check-in: location, user phone number, country, language and the called
 * number. toCheckinString turns these into one semicolon-separated line.
 */
package ch.caldevik.echo112.net.model;

import androidx.annotation.NonNull;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

public final class Checkin {
    private Double altitude;
    private String address;
    private NumberType numberType;
    private String userPhoneNumber;
    private Double accuracy;
    private Double lon;
    private Double lat;
    protected String language;
    private String numberCalled;
    private Integer numberId;
    private String countryCode;

    @SuppressWarnings("checkstyle:ParameterNumber")
    public Checkin(Double altitude, String address, NumberType numberType, String userPhoneNumber, Double accuracy, Double lon, Double lat, String language, String numberCalled, Integer numberId, String countryCode) {
        this.altitude = altitude;
        this.address = address;
        this.numberType = numberType;
        this.userPhoneNumber = userPhoneNumber;
        this.accuracy = accuracy;
        this.lon = lon;
        this.lat = lat;
        this.language = language;
        this.numberCalled = numberCalled;
        this.numberId = numberId;
        this.countryCode = countryCode;
    }

    /**
     * Turns null into an empty string, so the line gets an empty field instead of the text null.
     */
    private Object orEmpty(Object o) {
        return o == null ? "" : o;
    }

    private String formatCoordinate(Double coordinate) {
        if(coordinate == null) return null;
        // The separator is fixed to '.' so locales with a decimal comma cannot change the line;
        // "#.#####" keeps at most five decimals and drops trailing zeros, e.g. 47.3769123 becomes
        // 47.37691 and 8.0 becomes 8.
        DecimalFormatSymbols decimalFormatSymbols = DecimalFormatSymbols.getInstance();
        decimalFormatSymbols.setDecimalSeparator('.');
        return new DecimalFormat("#.#####", decimalFormatSymbols).format(coordinate);
    }

    /**
     * Field order is lat;lon;accuracy;altitude;phone;country;language;numberCalled;numberId.
     * address and numberType are left out and appear only in toString.
     */
    public String toCheckinString() {
        return formatCoordinate(lat) + ";" +
                formatCoordinate(lon) + ";" +
                formatCoordinate(accuracy) + ";" +
                altitude + ";" +
                orEmpty(userPhoneNumber) + ";" +
                orEmpty(countryCode) + ";" +
                orEmpty(language) + ";" +
                numberCalled  + ";" +
                orEmpty(numberId);
    }

    @NonNull
    @Override
    public String toString() {
        return "Checkin{" +
            "altitude=" + altitude +
            ", address='" + address + '\'' +
            ", numberType=" + numberType +
            ", userPhoneNumber='" + userPhoneNumber + '\'' +
            ", accuracy=" + accuracy +
            ", lon=" + lon +
            ", lat=" + lat +
            ", language='" + language + '\'' +
            ", numberCalled='" + numberCalled + '\'' +
            ", numberId=" + numberId +
            ", countryCode='" + countryCode + "'}";
    }
}
