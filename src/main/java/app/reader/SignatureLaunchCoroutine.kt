/*
 * Starts SignatureActivity on the first document's data path, marked external and opened at page
 * 0, then calls finishFlow.
 */
package app.reader

import android.content.Intent
import com.syneza.cam.scanner.free.activity.UriReaderActivity
import com.syneza.cam.scanner.free.activity.signature.activity.SignatureActivity

suspend fun UriReaderActivity.signatureLaunch() {
    // Throws if pdfModelList is empty.
    val path = pdfModelList[0].dataPath.toString()
    startActivity(Intent(this, SignatureActivity::class.java).apply {
        putExtra("extra_signature_file_path", path)
        putExtra("extra_signature_is_external", true)
        putExtra("extra_signature_page", 0)
    })
    finishFlow()
}
