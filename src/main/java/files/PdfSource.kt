package files

import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument

/**
 * Where the PDF to compress comes from: one of the app's documents or a file path.
 */
sealed interface PdfSource

data class PdfFromDocument(val a: MyDocument) : PdfSource

data class PdfFromPath(val a: String) : PdfSource
