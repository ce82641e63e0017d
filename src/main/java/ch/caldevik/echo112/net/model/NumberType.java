/*
 * Kinds of phone numbers; ServiceNumber.isDemo tests for DEMO.
 */
package ch.caldevik.echo112.net.model;

public enum NumberType {
    /**
     * Blaulichtnummern.
     */
    BLAULICHT,
    SERVICE,
    LOCAL,
    DEMO,
    NOTFALLSTATION,
    PERSONAL
}
