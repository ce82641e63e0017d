/*
 * Data holder for a local information card: title, heading, text, image, a button with its text
 * and URL, and a polygon as a list of numbers. Each getter returns its field as stored.
 */
package ch.caldevik.echo112.net.model;

import java.util.ArrayList;

public class LocalInfo {
    private String title;
    private String heading;
    private String text;
    private String image;
    private String buttonText;
    private String buttonUrl;
    private ArrayList<Double> polygon;

    public String getButtonText() {
        return buttonText;
    }

    public String getButtonUrl() {
        return buttonUrl;
    }

    public String getHeading() {
        return heading;
    }

    public String getImage() {
        return image;
    }

    public ArrayList<Double> getPolygon() {
        return polygon;
    }

    public String getText() {
        return text;
    }

    public String getTitle() {
        return title;
    }
}
