/*
 * Serializable group of service numbers with a name and subtitle, as listed in CategoryList; the
 * getters return the stored values and list.
 */
package ch.caldevik.echo112.net.model;

import java.io.Serializable;
import java.util.ArrayList;

public class ServiceCategory implements Serializable {
    private String categoryName;
    private String categorySubtitle;
    private ArrayList<ServiceNumber> serviceNumbers;

    public String getCategoryName() {
        return categoryName;
    }

    public String getCategorySubtitle() {
        return categorySubtitle;
    }

    public ArrayList<ServiceNumber> getServiceNumbers() {
        return serviceNumbers;
    }
}
