/*
 * Takes a chosen PDF path and opens the next editing step for it: a WatermarkDialog in mode 0 and
 * SignatureActivity in any other mode. In both modes, the activity's password goes with the
 * request only when it is non-blank and the path differs from sourcePath; sourcePath is then sent
 * along as the locked source.
 */
package app.di

import android.content.Intent
import com.syneza.cam.scanner.free.activity.outsidepdfview.OutPdfViewerActivity
import com.syneza.cam.scanner.free.activity.signature.activity.SignatureActivity
import app.watermark3.WatermarkDialog

class PdfPathHandler(
    val activity: OutPdfViewerActivity,
    val sourcePath: String?,
    val mode: Int
) : (Any?) -> Any
{
    override fun invoke(p1: Any?): Any{
        when(mode){
            0 -> {
                val path = p1 as String
                // The password is only passed on when the path differs from the locked source
                val password = this@PdfPathHandler.activity.password.takeIf { !it.isBlank() }?.takeIf {
                    path != this@PdfPathHandler.sourcePath
                }
                // Example: sourcePath "/a/locked.pdf", path "/c/copy.pdf" and password "x" give
                // password "x" and lockedSourcePath "/a/locked.pdf". When path equals sourcePath,
                // both are null.
                val lockedSourcePath = this@PdfPathHandler.sourcePath.takeIf { password != null }
                WatermarkDialog(
                    this@PdfPathHandler.activity,
                    path,
                    lockedSourcePath = lockedSourcePath,
                    password = password,
                    folderId = null,
                    onOptionSelected = OutPdfViewerTask(this@PdfPathHandler.activity, 25)
                ).show()
                return Unit
            }
            else -> {
                val password = this@PdfPathHandler.activity.password.takeIf { !it.isBlank() }?.takeIf {
                    (p1 as String) != this@PdfPathHandler.sourcePath
                }
                val intent = Intent(
                    this@PdfPathHandler.activity,
                    SignatureActivity::class.java
                )
                intent.putExtra("extra_signature_file_path", p1 as String)
                intent.putExtra("extra_signature_is_external", true)
                // The signature screen opens at the page the viewer is currently showing.
                intent.putExtra(
                    "extra_signature_page",
                    (this@PdfPathHandler.activity.binding.pdfViewViewer).currentPage
                )
                // The locked-source and password extras are added together or not at all.
                if (password != null) {
                    intent.putExtra(
                        "extra_signature_locked_source_path",
                        this@PdfPathHandler.sourcePath
                    )
                    intent.putExtra(
                        "extra_signature_password",
                        password
                    )
                }
                this@PdfPathHandler.activity.startActivity(intent)

            }
        }
        return Unit
    }
}
