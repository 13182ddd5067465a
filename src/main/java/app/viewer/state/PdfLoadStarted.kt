/*
 * A PdfLoadable state carrying an optional title and file path.
 */
package app.viewer.state

data class PdfLoadStarted(
    val title: String?,
    val filePath: String?
) : PdfLoadable
