package app.data.source

import app.data.db.PdfDao

/**
 * Wraps the PdfDao that the PDF repository reads through.
 */
class ScannerDataSource(
    val pdfDao: PdfDao
)
