/*
 * Serializable phone number entry: title, subtitle, number, image, an optional polygon, and flags
 * for emergency number and location sending. Each field has a getter except numberType and
 * deleted, which appear only in toString.
 */
package ch.caldevik.echo112.net.model;

import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.ArrayList;

public class Company implements Serializable {
    /**
     * Protected, unlike the other fields, so subclasses and classes in this package can read it
     * directly.
     */
    protected int numberId;

    /**
     * title, phoneNumber and subtitle may be null, and their getters return null as is.
     */
    @Nullable
    private String title;

    @Nullable
    private String phoneNumber;

    @Nullable
    private String subtitle;

    private boolean emergencyNumber;
    private boolean deleted;
    private NumberType numberType;
    private boolean sendLocation;
    private ArrayList<Double> polygon;
    private String image;

    public String getImage() {
        return image;
    }

    public int getNumberId() {
        return numberId;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public ArrayList<Double> getPolygon() {
        return polygon;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTitle() {
        return title;
    }

    public boolean isEmergencyNumber() {
        return emergencyNumber;
    }

    public boolean isSendLocation() {
        return sendLocation;
    }

    @Override
    public String toString() {
        return "Company{" +
                "numberId=" + numberId +
                "numberType=" + numberType +
                ", title='" + title + '\'' +
                ", phoneNumber='" + phoneNumber + '\'' +
                ", subtitle='" + subtitle + '\'' +
                ", polygon=" + polygon +
                ", image='" + image + '\'' +
                ", deleted=" + deleted +
                ", sendLocation=" + sendLocation +
                ", emergencyNumber=" + emergencyNumber +
                '}';
    }
}
