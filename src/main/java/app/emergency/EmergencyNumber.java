/*
 * Describes one dialable number offered to the user. It holds a label, the number to dial and the
 * text to display, an image and logo resource, an optional company id and a number type. It also
 * carries flags for test calls, sending location and emergency status. Every shorter constructor
 * delegates to the ten-argument one and fills in defaults, and the getters return the stored
 * values unchanged.
 */
package app.emergency;

import java.io.Serializable;

import ch.caldevik.echo112.net.model.NumberType;

public class EmergencyNumber implements Serializable {
    private boolean emergencyNumber;
    private boolean sendLocation;
    private boolean isTest;
    /**
     * Null when built through the four-argument constructor.
     */
    private Integer companyId;
    /**
     * Text shown to the user, kept apart from phone; the shorter constructors set both to the same
     * string.
     */
    private String displayNumber;
    private String image;
    private int logoResId;
    private String name;
    private String phone;
    private NumberType numberType;

    /**
     * Defaults: no company, display text equal to phone, not a test, BLAULICHT type, and both
     * location sending and emergency status on.
     */
    public EmergencyNumber(String name, String phone, String image, int logoResId) {
        this(name, phone, image, logoResId, null, phone, false, NumberType.BLAULICHT, true, true);
    }

    /**
     * Same as the full constructor with isTest fixed to false.
     */
    public EmergencyNumber(String name, String phone, String image, int logoResId, Integer companyId, String displayNumber, NumberType numberType, boolean sendLocation, boolean emergencyNumber) {
        this(name, phone, image, logoResId, companyId, displayNumber, false, numberType, sendLocation, emergencyNumber);
    }

    /**
     * For test or company numbers: display text equal to phone, BLAULICHT type, and location and
     * emergency flags on.
     */
    public EmergencyNumber(String name, String phone, String image, int logoResId, Integer companyId, boolean isTest) {
        this(name, phone, image, logoResId, companyId, phone, isTest, NumberType.BLAULICHT, true, true);
    }

    /**
     * Stores every argument as given, with no checks, so null name, phone or type pass through to
     * the getters.
     */
    public EmergencyNumber(String name, String phone, String image, int logoResId, Integer companyId, String displayNumber, boolean isTest, NumberType numberType, boolean sendLocation, boolean emergencyNumber) {
        this.name = name;
        this.phone = phone;
        this.displayNumber = displayNumber;
        this.image = image;
        this.logoResId = logoResId;
        this.companyId = companyId;
        this.isTest = isTest;
        this.numberType = numberType;
        this.sendLocation = sendLocation;
        this.emergencyNumber = emergencyNumber;
    }

    public String getDisplayNumber() {
        return displayNumber;
    }

    public String getImage() {
        return image;
    }

    public int getLogoResId() {
        return logoResId;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public boolean isEmergencyNumber() {
        return emergencyNumber;
    }

    public boolean isSendLocation() {
        return sendLocation;
    }

    /**
     * Every call can still be cancelled while its countdown runs.
     */
    public boolean isCancelable() {
        return true;
    }

    public boolean isTest() {
        return isTest;
    }

    public Integer getCompanyId() {
        return companyId;
    }

    public NumberType getNumberType() {
        return numberType;
    }
}
