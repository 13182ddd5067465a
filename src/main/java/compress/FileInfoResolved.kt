/*
 * Carries the resolved PDF file details, which may be null, as a UiState value.
 */
package compress

import files.PdfFile

data class FileInfoResolved(val info: PdfFile?) : UiState
