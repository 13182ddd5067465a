package helpers

import android.app.Activity
import app.documents5.DocumentViewModel
import app.pdf3.showRenameDialog
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument

/** The document dialogs that the result screens open. */
object DocumentDialogs {
    /** Renames [document] to the name the user enters; [onRenamed] runs once the new name is handed on. */
    @JvmStatic
    fun showRenameDialog(activity: Activity, document: MyDocument, viewModel: DocumentViewModel, screenName: String?, onRenamed: () -> Unit, requestCode: Int) {
        activity.showRenameDialog(document.doc_title ?: "", screenName ?: "result") { name ->
            viewModel.renameDocument(document, name) { _, _ -> }
            onRenamed()
        }
    }
}
