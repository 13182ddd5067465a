/*
 * Takes the path produced after a protection check and opens either the signature screen (kind 0)
 * or the watermark dialog (any other kind) for it. Both branches decide the same way whether the
 * password goes along. It is passed only when the activity password is non-blank and the received
 * path differs from lockedSourcePath. In that case the locked source path accompanies it.
 */
package app.di

import android.content.Intent
import com.github.barteksc.pdfviewer.PDFView
import com.syneza.cam.scanner.free.activity.outsidepdfview.OutSidePdfViewerActivity
import com.syneza.cam.scanner.free.activity.signature.activity.SignatureActivity
import app.watermark3.WatermarkDialog

/**
 * Handles:
 *  0 → Open the signature screen for the given path
 *  (else) → Open the watermark dialog for the given path
 */
class SignaturePathHandler(
    private val activity: OutSidePdfViewerActivity,
    private val lockedSourcePath: String,
    private val kind: Int
) : (Any?) -> Any {

    override fun invoke(p: Any?): Any {
        when (kind) {
            0 -> {
                // Sign PDF after protection check
                val decryptedPath = p as String

                val password = activity.password
                // For example, with password "abc", path "/c/x.pdf" and lockedSourcePath
                // "/d/x.pdf", the password is sent. If the password is blank or the two paths
                // match, it becomes null.
                val effectivePassword = if (password.isBlank() || decryptedPath == lockedSourcePath) null else password

                val intent = Intent(activity, SignatureActivity::class.java)
                intent.putExtra("extra_signature_file_path", decryptedPath)
                intent.putExtra("extra_signature_is_external", true)
                // The signature screen is given the page currently shown in the viewer.
                intent.putExtra("extra_signature_page", activity.binding.pdfViewViewer.currentPage)

                // Both locked-source extras are added together or not at all.
                if (effectivePassword != null) {
                    intent.putExtra("extra_signature_locked_source_path", lockedSourcePath)
                    intent.putExtra("extra_signature_password", effectivePassword)
                }

                activity.startActivity(intent)
            }

            else -> {
                // Watermark dialog for the given path
                val decryptedPath = p as String

                val password = activity.password
                // This applies the same test as the signature branch, but it yields the locked
                // path instead of the password.
                val sourcePath = if (password.isBlank() || decryptedPath == lockedSourcePath) null else lockedSourcePath

                val onApply = OutSidePdfViewerAction(activity, 29)

                // The password is tied to sourcePath, so the dialog gets both or neither.
                val effectivePassword = if (sourcePath != null) password else null

                val dialog = app.watermark3.WatermarkDialog(
                    activity,
                    decryptedPath,
                    lockedSourcePath = sourcePath,
                    password = effectivePassword,
                    folderId = null,
                    onOptionSelected = onApply
                )
                dialog.show()
            }
        }
        // Unit satisfies the (Any?) -> Any return type.
        return Unit
    }
}
