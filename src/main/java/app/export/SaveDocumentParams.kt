/*
 * Gathers fourteen values into one data class: an Application, an untyped list, two flags, several
 * strings, a timestamp, a nullable quality, document, folder and directories, and a callback that
 * receives a page number and the page count.
 */
package app.export

import android.app.Application
import app.pdf3.SaveQuality
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument
import java.io.File

data class SaveDocumentParams(
  val context: Application,
  val croppingModelList: List<*>,
  val isUserFromIdCard: Boolean,
  val docType: String,
  val timeInMillis: Long,
  val docTitle: String,
  val imageQuality: SaveQuality?,
  val existingDocumentId: String,
  val oldDocument: MyDocument?,
  val folderId: String?,
  val imagesDirs: File?,
  val tempDir: File?,
  val pendingWatermarkAfterSave: Boolean,
  val onPageProgress: (page: Int, pageCount: Int) -> Unit
)
