package app.documents3

import android.content.Context
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument
import y5.DocumentBrowserAction

/** The folder screen's confirmed delete of the selected [documents] (run as `processDocumentsJob`). */
data class DeleteSelectedDocuments(val documents: List<MyDocument>, val context: Context) : DocumentBrowserAction()
