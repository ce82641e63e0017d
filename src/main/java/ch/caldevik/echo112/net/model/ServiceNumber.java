/*
 * Serializable service phone number with its type, texts, image data and flags, plus a method that
 * shows its icon in two image views. Equality and hash code use the same fields, all except md5,
 * so two numbers that differ only in md5 are equal. bindImage resets the views, then picks one of
 * three display cases in a fixed order.
 */
package ch.caldevik.echo112.net.model;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;

import ch.caldevik.echo112.R;

import java.util.Objects;

import java.io.Serializable;

public class ServiceNumber implements Serializable {
    private long numberId;
    private NumberType numberType;
    private String title;
    private String subtitle;
    private String image;
    private String phoneNumber;
    private boolean deleted;
    private String additionalInfo;
    private boolean sendLocation;
    private boolean emergencyNumber;
    private String md5;
    /**
     * The constructor does not set imageColor.
     */
    private String imageColor;

    public ServiceNumber(long numberId, NumberType numberType, String title, String subtitle, String image, String phoneNumber, boolean deleted, boolean sendLocation, boolean emergencyNumber, String md5, String additionalInfo) {
        this.numberId = numberId;
        this.numberType = numberType;
        this.title = title;
        this.subtitle = subtitle;
        this.image = image;
        this.phoneNumber = phoneNumber;
        this.deleted = deleted;
        this.sendLocation = sendLocation;
        this.emergencyNumber = emergencyNumber;
        this.md5 = md5;
        this.additionalInfo = additionalInfo;
    }

    public String getAdditionalInfo() {
        return additionalInfo;
    }

    public String getImage() {
        return image;
    }

    public String getImageColor() {
        return imageColor;
    }

    public String getMd5() {
        return md5;
    }

    public long getNumberId() {
        return numberId;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ServiceNumber that = (ServiceNumber) o;

        return
            numberId == that.numberId &&
            numberType == that.numberType &&
            deleted == that.deleted &&
            sendLocation == that.sendLocation &&
            emergencyNumber == that.emergencyNumber &&
            Objects.equals(title, that.title) &&
            Objects.equals(imageColor, that.imageColor) &&
            Objects.equals(subtitle, that.subtitle) &&
            Objects.equals(image, that.image) &&
            Objects.equals(phoneNumber, that.phoneNumber) &&
            Objects.equals(additionalInfo, that.additionalInfo);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields that equals compares, so equal objects get equal hash codes.
        return Objects.hash(numberId, numberType, deleted, sendLocation, emergencyNumber, title, imageColor,
            subtitle, image, phoneNumber, additionalInfo);
    }

    public NumberType getNumberType() {
        return numberType;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Every call can still be cancelled while its countdown runs.
     */
    public boolean isCancelable() {
        return true;
    }

    public boolean isDemo() {
        // A number without a type is not a demo.
        return numberType != null && numberType.equals(NumberType.DEMO);
    }

    public boolean isEmergencyNumber() {
        return emergencyNumber;
    }

    public boolean isSendLocation() {
        return sendLocation;
    }

    public void bindImage(ImageView imageView, ImageView locationImageView) {
        // Resets the filter, the location view and the placeholder first, so state left by an
        // earlier call on the same views does not carry over.
        imageView.setColorFilter(null);
        locationImageView.setVisibility(View.VISIBLE);
        imageView.setImageDrawable(imageView.getContext().getDrawable(R.drawable.kreis22_72x72_hellerblau));

        // numberId 0 comes before image and color: it shows a fixed icon and hides the location
        // view. With neither image nor color, the placeholder stays and the location view stays
        // visible.
        if (numberId == 0) {
            imageView.setImageDrawable(imageView.getContext().getDrawable(R.drawable.kotti_icon));
            locationImageView.setVisibility(View.GONE);
        } else if (!TextUtils.isEmpty(getImage())) {
            // image holds Base64-encoded bitmap data; invalid Base64 makes Base64.decode throw
            // IllegalArgumentException, and bytes that are not an image make decodeByteArray
            // return null, which clears the image view.
            byte[] logoData = Base64.decode(getImage(), Base64.DEFAULT);
            imageView.setImageBitmap(BitmapFactory.decodeByteArray(logoData, 0, logoData .length));
            locationImageView.setVisibility(View.GONE);
        } else if (!TextUtils.isEmpty(getImageColor())) {
            // Tints the placeholder with the color string, e.g. "#FF0000"; Color.parseColor throws
            // IllegalArgumentException on a value it cannot parse.
            imageView.setColorFilter(Color.parseColor(getImageColor()));
            locationImageView.setVisibility(View.VISIBLE);
        }
    }
}
