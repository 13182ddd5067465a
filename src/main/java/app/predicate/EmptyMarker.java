/*
 * Marker implementation with no members, usable wherever a Marker is needed.
 */
package app.predicate;

import app.pdf3.Marker;
public final class EmptyMarker  implements Marker {
}
