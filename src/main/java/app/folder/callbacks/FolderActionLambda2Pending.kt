/*
 * Receives a dialog's three results for the folder screen and does not read kind: every call casts
 * them to a DialogResult, an optional preview File and a password String, and the SHARE result
 * opens the preview's path through the activity.
 */
package app.folder.callbacks

import android.util.Log
import androidx.lifecycle.lifecycleScope
import app.documents3.EnterSelectionMode
import app.documents3.OpenDocument2
import app.documents3.ShowDocumentMoreOptions2
import app.documents3.ToggleDocumentFavorite
import app.documents3.ToggleDocumentSelection
import app.pdf3.DialogResult
import app.pdf3.collectFilesForDocuments
import app.pdf3.showDeleteConfirmDialog
import app.pdf3.showRenameDialog
import app.util.toDocumentList
import com.syneza.cam.scanner.free.activity.folder.activity.FolderActivity
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument
import java.io.File

/** [FolderActionLambda2]'s dialog results (other kinds), out of the build until `openFile` comes in. */
class FolderActionLambda2Pending(
    private val activity: FolderActivity,
    private val kind: Int,
) : Function3<Any?, Any?, Any?, Unit> {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?) {
        when (kind) {
            // Kind 0's share row is in FolderActionLambda2.
            else -> {
                // These casts throw ClassCastException on other types, and p3 also throws on null
                // because its cast is to a non-null String.
                val result = p1 as DialogResult
                val previewFile = p2 as File?
                val password = p3 as String

                when (result) {
                    DialogResult.SHARE -> {
                        // A null preview file skips the open without any message.
                        previewFile?.path?.let { activity.openFile(it) }
                    }

                    DialogResult.EDIT -> {
                    }

                    DialogResult.SAVE -> {
                    }
                }
            }
        }
    }
}
