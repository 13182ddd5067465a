/*
 * Marker type with no methods, implemented by the stateless navigation event singletons.
 */
package app.navigation;

public interface NavigationEvent {
}
