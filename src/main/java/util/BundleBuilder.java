/*
 * Collects Serializable values into one Bundle; put returns the builder for chaining, and build
 * returns that same Bundle, not a copy.
 */
package util;

import android.os.Bundle;

import java.io.Serializable;

/**
 * Builds fragment arguments in one expression.
 */
public class BundleBuilder {

    private final Bundle bundle = new Bundle();

    public BundleBuilder put(String key, Serializable value) {
        bundle.putSerializable(key, value);
        return this;
    }

    public Bundle build() {
        return bundle;
    }
}
