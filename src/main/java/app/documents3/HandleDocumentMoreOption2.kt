/*
 * Action bundling a Context, a MyDocument and the DocumentOption picked for it, dispatched as a
 * DocumentBrowserAction.
 */
package app.documents3

import android.content.Context
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument
import app.options.DocumentOption
import y5.DocumentBrowserAction

data class HandleDocumentMoreOption2(
    val context: Context,
    val document: MyDocument,
    val option: DocumentOption
) : DocumentBrowserAction()
