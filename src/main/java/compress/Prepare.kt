/*
 * Wraps the PDF source to be prepared as a UiState value.
 */
package compress

import files.PdfSource

data class Prepare(val source: PdfSource) : UiState
