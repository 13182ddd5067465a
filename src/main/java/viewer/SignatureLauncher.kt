/*
 * Acts on the file path p1 chosen for editing. Kind 0 starts SignatureActivity through
 * shareLauncher, and any other kind shows a WatermarkDialog. Both pass the activity's password,
 * plus sourcePath as the locked source, only when that password is non-blank and p1 differs from
 * sourcePath.
 */
package viewer

import android.content.Intent
import app.pdf3.InternalViewerActionHandler
import app.watermark3.WatermarkDialog
import com.syneza.cam.scanner.free.activity.internalviewer.InternalViewerActivity
import com.syneza.cam.scanner.free.activity.signature.activity.SignatureActivity

class SignatureLauncher(
    private val activity: InternalViewerActivity,
    private val sourcePath: String,
    private val kind: Int,
) : (String) -> Unit {

    override fun invoke(p1: String) {
        with(activity) {
            when (kind) {
                0 -> {
                    // Example: password "1234", sourcePath "/a/locked.pdf", p1 "/cache/copy.pdf"
                    // gives "1234"; if p1 were "/a/locked.pdf", or the password blank or null, the
                    // result is null and no lock extras are added.
                    val overridePassword =
                        password?.takeIf {
                            it.isNotBlank() && p1 != sourcePath
                        }
                    Intent(this, SignatureActivity::class.java).apply {
                        putExtra("extra_signature_file_path", p1)
                        putExtra("extra_signature_is_external", false)
                        putExtra(
                            "extra_signature_page",
                            viewModel.page
                        )
                        // folder_id is added only when both the document and its folderId are
                        // non-null.
                        document?.folderId?.let {
                            putExtra("folder_id", it)
                        }
                        overridePassword?.let { pwd ->
                            putExtra(
                                "extra_signature_locked_source_path",
                                sourcePath
                            )
                            putExtra("extra_signature_password", pwd)
                        }
                    }.let {
                        shareLauncher.launch(it)
                    }
                }

                else -> {
                    var overridePassword: String?
                    overridePassword =
                        password?.takeIf {
                            it.isNotBlank() && p1 != sourcePath
                        }
                    // overridePassword?.let { sourcePath } pairs the locked path with the
                    // password, so both are null or both are set. ViewerCallback and
                    // InternalViewerActionHandler receive 15 and 16 unchanged.
                    WatermarkDialog(
                        this,
                        p1,
                        false,
                        document?.folderId,
                        overridePassword?.let { sourcePath },
                        overridePassword,
                        ViewerCallback(this, 15),
                        InternalViewerActionHandler(this, 16)
                    ).show()
                }
            }
        }
    }
}
