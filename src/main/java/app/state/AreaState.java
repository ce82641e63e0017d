package app.state;

/**
 * Status of a location-based list (stations, categories).
 */
public enum AreaState {
    LOADING,
    RESULTS,
    ERROR,
    UNSUPPORTED_AREA
}
