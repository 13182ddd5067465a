package app.data.source

import app.data.db.PdfDao

/**
 * Wraps a PdfDao and declares no members of its own.
 */
class ScannerDataSource(
    val pdfDao: PdfDao
) {


}
