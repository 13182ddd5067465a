/*
 * Abstract HomeSource subtype with no members. ProviderMap uses its class object as a map key.
 */
package app.inject;

public abstract class ComponentKey extends HomeSource {
}
