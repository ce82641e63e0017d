/*
 * Serializable holder for the list of hospitals, which getNotaufnahme returns as the stored list
 * object.
 */
package ch.caldevik.echo112.net.model;

import java.io.Serializable;
import java.util.ArrayList;

public class HospitalList implements Serializable {
    private ArrayList<Hospital> notaufnahme;

    public ArrayList<Hospital> getNotaufnahme() {
        return notaufnahme;
    }
}
