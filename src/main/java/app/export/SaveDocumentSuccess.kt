/*
 * Holds a MyDocument, an untyped page list and a nullable file path as read-only properties of one
 * value, which also implements the ActivityNavUtils interface.
 */
package app.export

import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument
import java.util.ArrayList

data class SaveDocumentSuccess(
  val document: MyDocument,
  val pages: ArrayList<*>,
  val watermarkTargetFilePath: String?
) : ActivityNavUtils {

  // Printed under the short result name "Success".
  override fun toString(): String =
    "Success(document=$document, pages=$pages, watermarkTargetFilePath=$watermarkTargetFilePath)"
}
