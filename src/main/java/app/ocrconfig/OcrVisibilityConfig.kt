/*
 * Groups three page references; the empty constructor defaults each to PageReference().
 */
package app.ocrconfig

data class OcrVisibilityConfig(
    val homeOcr: PageReference,
    val readerOcr: PageReference,
    val onPdfSuccessOcr: PageReference,
) {
    constructor() : this(PageReference(), PageReference(), PageReference())
}
