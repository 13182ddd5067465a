/*
 * Routes a two-argument callback to one of five actions on the locked PDF result activity, chosen
 * by the type fixed at construction. Types 0 and 2 pass a path and a password on to decrypt or
 * encrypt and save into the current document's folder. Type 1 records a new name and path on the
 * current image item and shows them. Type 3 shows the progress dialog while a decrypted file is
 * processed, and any other type applies an image item and a string to the activity. Arguments are
 * cast unchecked, so a mismatched pair throws ClassCastException.
 */
package app.sytafen.result

import app.pdf3.dismissDialogIfAttached
import app.ads2.MathUtils
import app.model.ImageItem
import app.pdf3.processDecryptedFile
import app.pdfexport.decryptAndSave
import app.pdfexport.encryptAndSave
import com.syneza.cam.scanner.free.activity.sytaFen.activity.PdfLockedResultedActivity
import java.io.File

// Two-argument callbacks of the locked PDF result screen, selected by type.
class ObvaVikCallback(val activity: PdfLockedResultedActivity, val type: Int) : (Any?, Any?) -> Any {
    /**
     * Always returns Unit; the value only satisfies the function type.
     */
    override fun invoke(p1: Any?, p2: Any?): Any {
        val c = activity
        when (type) {
            0 -> {
                val decryptedPath = p1 as String
                val enteredPassword = p2 as String
                decryptAndSave(
                    activity, decryptedPath, activity.document?.folderId, null,
                    BaseEffect(
                        activity, 15
                    ), activity.imageItem?.dataPath, enteredPassword
                )

            }
            1 -> {
                val name = p1 as String
                val path = p2 as String?
                activity.imageItem!!.dataPath = path
                activity.imageItem!!.fileName = name

                c.mBinding.buttonRight.tvFileSize.text = (path?.let { MathUtils.formatSize(it) })
                c.mBinding.overlayBinding.tvFileName.text = name
            }

            2 -> {
                val decryptedPath = p1 as String
                val enteredPassword = p2 as String
                encryptAndSave(
                    activity,
                    decryptedPath,
                    null,
                    false,
                    activity.document?.folderId,
                    null,
                    activity.imageItem?.dataPath,
                    enteredPassword
                )

            }
            3 -> {

                val filePath = p1 as String
                c.dialog?.show()
                val f = File(filePath)
                c.processDecryptedFile(
                    f,
                    c.imageProcessingViewModel.value,
                    BaseEffect(c, 18),
                    { c.dialog.dismissDialogIfAttached() }
                )

            }

            else -> {
                val f = p1 as ImageItem
                val s = p2 as String
                c.applyResult(f, s)

            }
        }
        return Unit
    }
}
