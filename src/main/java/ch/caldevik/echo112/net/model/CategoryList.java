/*
 * Serializable holder for a list of service categories, which its getter returns as the stored
 * list object.
 */
package ch.caldevik.echo112.net.model;

import java.io.Serializable;
import java.util.ArrayList;

public class CategoryList implements Serializable {
    private ArrayList<ServiceCategory> categories;

    public ArrayList<ServiceCategory> getCategories() {
        return categories;
    }
}
