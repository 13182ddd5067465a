package app.pdf3;

/**
 * Marker interface.
 */
public interface Marker {
}
