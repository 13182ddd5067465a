/*
 * Wraps the outcome of a compression run as a UiState value.
 */
package compress

import files.CompressOutcome

data class Finished(val result: CompressOutcome) : UiState
