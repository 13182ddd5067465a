package app.pdf3

/**
 * What a set of shared documents holds (resolveDocumentType): PDFs, JPEG page images, or both;
 * the share intent's MIME type follows it (ShareDocumentsIntent, whose FileType names it).
 */
enum class DocumentType {
    PDF,
    JPEG,
    COMBINED
}
