package app.editor

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.syneza.cam.scanner.free.R

/**
 * Asks how to save an edited stored document: as a new copy (onSaveAsCopy) or over the original
 * (onOverwrite). Kind 1 (the signature image import) asks for the source instead: the camera
 * (the first callback) or the gallery (the second).
 */
class SaveChoiceDialog(
    context: Context,
    private val onSaveAsCopy: () -> Any?,
    private val onOverwrite: () -> Any?,
    kind: Int
) {
    private val dialog = if (kind == 1) AlertDialog.Builder(context)
        .setMessage(R.string.import_signature_image)
        .setPositiveButton(R.string.camera) { _, _ -> onSaveAsCopy() }
        .setNegativeButton(R.string.gallery) { _, _ -> onOverwrite() }
        .create()
    else AlertDialog.Builder(context)
        .setMessage(R.string.do_you_want_to_overwrite_file)
        .setPositiveButton(R.string.overwrite) { _, _ -> onOverwrite() }
        .setNegativeButton(R.string.save_as_copy) { _, _ -> onSaveAsCopy() }
        .create()

    fun show() = dialog.show()
    fun dismiss() = dialog.dismiss()

    /** The first and the second choice, as [app.dialogs.DialogOptionClickListener] runs them. */
    val primaryAction get() = onSaveAsCopy
    val secondaryAction get() = onOverwrite
}
