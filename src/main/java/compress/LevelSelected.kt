/*
 * Wraps a chosen compression level as a UiState value.
 */
package compress

import app.compression.CompressionLevel

data class LevelSelected(val level: CompressionLevel) : UiState
