/*
 * Marker type shared by the cancel, consumed and progress states.
 */
package compress;

public interface UiState {
}
