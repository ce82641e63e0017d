/*
 * Hospital entry for map clustering and lists: position, name, contact data, department types and
 * the capacity status of its emergency department. Static helpers map an EmergencyStatus to a
 * color, background, indicator and text resource, and a department key to an icon and a label,
 * each with a fallback for values not listed. The distance from the user's position is set after
 * loading and counts for equality, so two copies of one hospital with different distances are not
 * equal.
 */
package ch.caldevik.echo112.net.model;

import ch.caldevik.echo112.R;

import com.google.maps.android.clustering.ClusterItem;

import com.google.android.gms.maps.model.LatLng;

import java.io.Serializable;
import java.util.ArrayList;

public class Hospital implements ClusterItem, Serializable {

    /**
     * LOW, MEDIUM and HIGH are capacity levels; isStatusKnown counts every status except DISABLED
     * and NO_PARTNER as known.
     */
    public enum EmergencyStatus {
        DISABLED,
        NO_PARTNER,
        CLOSED,
        NO_DATA,
        HIGH,
        MEDIUM,
        LOW
    }

    private int id;
    private String hospitalName;
    private String name;
    private String address;
    private String phone;
    private String phoneInfo;
    private String info;
    private String openingTimes;
    private boolean hasImage;
    private double lat;
    private double lon;
    private Boolean doctorPractice;
    private ArrayList<String> type;
    private EmergencyStatus emergencyDepartmentStatus;
    private float distanceFromCurrentLocation;

    /**
     * status must not be null, since a switch on a null enum throws NullPointerException; the same
     * holds for each status switch here. NO_DATA and DISABLED fall through to the gray text color.
     */
    public static int getStatusColorRes(EmergencyStatus status) {
        switch (status) {
            case LOW:
                return R.color.capacityGreen;
            case MEDIUM:
                return R.color.capacityYellow;
            case HIGH:
                return R.color.capacityRed;
            case CLOSED:
                return R.color.capacityBlack;
            case NO_PARTNER:
                return R.color.capacityBlue;
            default:
                return R.color.textgray;
        }
    }

    /**
     * Unlike the color mapping, NO_DATA gets a grey background of its own, while NO_PARTNER and
     * DISABLED share the unknown background.
     */
    public static int getStatusBackgroundRes(EmergencyStatus status) {
        switch (status) {
            case LOW:
               return R.drawable.capacity_background;
            case MEDIUM:
               return R.drawable.capacity_background_yellow;
            case HIGH:
               return R.drawable.capacity_background_red;
            case CLOSED:
               return R.drawable.capacity_background_black;
            case NO_DATA:
               return R.drawable.capacity_background_grey;
            default:
               return R.drawable.capacity_background_unknown;
        }
    }

    /**
     * Only the three capacity levels have their own indicator; every other status shows the
     * unknown one.
     */
    public static int getStatusIndicatorRes(EmergencyStatus status) {
        switch (status) {
            case LOW:
               return R.drawable.capacity_low;
            case MEDIUM:
               return R.drawable.capacity_medium;
            case HIGH:
               return R.drawable.capacity_high;
            default:
               return R.drawable.capacity_unknown;
        }
    }

    /**
     * DISABLED is the only status that reaches the unknown text.
     */
    public static int getStatusTextRes(EmergencyStatus status) {
        switch (status) {
            case LOW:
               return R.string.capacity_low;
            case MEDIUM:
               return R.string.capacity_medium;
            case HIGH:
               return R.string.capacity_high;
            case CLOSED:
               return R.string.capacity_closed;
            case NO_DATA:
               return R.string.no_data_available;
            case NO_PARTNER:
               return R.string.no_partner;
           default:
               return R.string.capacity_unknown;
        }
    }

    /**
     * True for the capacity levels, CLOSED and NO_DATA; false for NO_PARTNER and DISABLED. It
     * differs from hasCapacityStatus only in NO_DATA.
     */
    public static boolean isStatusKnown(EmergencyStatus status) {
        switch (status) {
            case LOW:
            case MEDIUM:
            case HIGH:
            case CLOSED:
            case NO_DATA:
                return true;
           default:
               return false;
        }
    }

    /**
     * department must not be null, as a switch on a null string throws NullPointerException. Any
     * key other than the four listed, e.g. "ENT", gets the general icon; marker picks the map
     * marker variant over the list icon.
     */
    public static int getDepartmentIcon(String department, boolean marker) {
        switch (department) {
            case "EYE":
                return marker ? R.drawable.ic_eye_marker : R.drawable.ic_eye;
            case "HAND":
                return marker ? R.drawable.ic_hand_marker : R.drawable.ic_hand;
            case "PAEDIATRY":
                return marker ? R.drawable.ic_kind_marker : R.drawable.ic_kind;
            case "GYNECOLOGY":
                return marker ? R.drawable.ic_frau_marker : R.drawable.ic_frau;
            case "GENERAL":
            default:
                return marker ? R.drawable.ic_allgemein_marker: R.drawable.ic_allgemein;
        }
    }

    /**
     * Same fallback as getDepartmentIcon: unknown keys are labelled as the general emergency
     * department.
     */
    public static int getDepartmentLabel(String department) {
        switch (department) {
            case "EYE":
                return R.string.eye_disease;
            case "HAND":
                return R.string.hand;
            case "PAEDIATRY":
                return R.string.paediatrics;
            case "GYNECOLOGY":
                return R.string.gynaecology;
            case "GENERAL":
            default:
                return R.string.emergency_department;
        }
    }

    /**
     * For the cluster item, the snippet is the address and the title is hospitalName.
     */
    @Override
    public String getSnippet() {
        return address;
    }

    public String getAddress() {
        return address;
    }

    public float getDistanceFromCurrentLocation() {
        return distanceFromCurrentLocation;
    }

    public Boolean getDoctorPractice() {
        return doctorPractice;
    }

    public EmergencyStatus getEmergencyDepartmentStatus() {
        return emergencyDepartmentStatus;
    }

    /**
     * Equal when the ids match and Float.compare reports the distances equal, e.g. one hospital
     * with distances 1200.0 and 1250.0 compares unequal; Float.compare also counts two NaN
     * distances as equal.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Hospital)) {
            return false;
        }

        Hospital h = (Hospital) o;
        int comp = Float.compare(distanceFromCurrentLocation, h.distanceFromCurrentLocation);

        return id == h.id && comp == 0;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public int getId() {
        return id;
    }

    /**
     * Builds a new LatLng from the stored coordinates on each call.
     */
    @Override
    public LatLng getPosition() {
        return new LatLng(lat, lon);
    }

    @Override
    public String getTitle() {
        return hospitalName;
    }

    public double getLat() { return lat; }

    public double getLon() { return lon; }

    /**
     * NO_DATA gets the unknown capacity icon, while NO_PARTNER and DISABLED get the unknown
     * hospital icon.
     */
    public int getStatusIconRes() {
         switch (getEmergencyDepartmentStatus()) {
            case LOW:
               return R.drawable.capacity_icon_green;
            case MEDIUM:
               return R.drawable.capacity_icon_yellow;
            case HIGH:
               return R.drawable.capacity_icon_red;
            case CLOSED:
               return R.drawable.capacity_icon_black;
            case NO_DATA:
               return R.drawable.capacity_icon_unknown;
           default:
               return R.drawable.ic_hospital_unknown;
        }
    }

    public String getOpeningTimes() {
        return openingTimes;
    }

    public String getPhone() {
        return phone;
    }

    public String getPhoneInfo() {
        return phoneInfo;
    }

    public ArrayList<String> getType() {
        return type;
    }

    public boolean isDisabled() {
        return getEmergencyDepartmentStatus() == EmergencyStatus.DISABLED;
    }

    /**
     * True only for LOW, MEDIUM, HIGH and CLOSED; a null status throws NullPointerException at the
     * first equals.
     */
    public boolean hasCapacityStatus() {
        return getEmergencyDepartmentStatus().equals(EmergencyStatus.LOW) ||
                getEmergencyDepartmentStatus().equals(EmergencyStatus.MEDIUM) ||
                getEmergencyDepartmentStatus().equals(EmergencyStatus.HIGH) ||
                getEmergencyDepartmentStatus().equals(EmergencyStatus.CLOSED);
    }

    /**
     * Whether its departments include the general emergency department.
     */
    public boolean hasEmergencyDepartment() {
        // Throws NullPointerException if no type list was set.
        return type.contains("GENERAL");
    }

    public boolean isNoData() {
        return getEmergencyDepartmentStatus().equals(EmergencyStatus.NO_DATA);
    }

    /**
     * Changing the distance changes how equals treats this object.
     */
    public void setDistanceFromCurrentLocation(float distanceFromCurrentLocation) {
        this.distanceFromCurrentLocation = distanceFromCurrentLocation;
    }

}
