/*
 * Pairs a DatabaseHolder and a PdfDao so both can be passed together.
 */
package app.data.source

import app.data.db.DatabaseHolder
import app.data.db.PdfDao

class DocumentScannerDaos(
    val documentDao: DatabaseHolder,
    val scannerDao: PdfDao
)
