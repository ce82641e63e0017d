/*
 * Serializable holder for two lists, local numbers as Company items and local infos, each returned
 * by its getter as the stored list object.
 */
package ch.caldevik.echo112.net.model;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.ArrayList;

public class Companies implements Serializable {
    private ArrayList<Company> localNumbers;

    private ArrayList<LocalInfo> localInfos;

    public ArrayList<LocalInfo> getLocalInfos() {
        return localInfos;
    }

    public ArrayList<Company> getLocalNumbers() {
        return localNumbers;
    }

    @NonNull
    @Override
    public String toString() {
        return "Companies{" +
                "localNumbers=" + localNumbers +
                "localInfos=" + localInfos +
                '}';
    }
}
