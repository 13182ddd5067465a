/*
 * Opens InternalViewerActivity for the given document with its password, which may be null, and
 * the activity's source and screen name. It adds moveFrom only when comesFrom is non-null, then
 * calls finishFlow.
 */
package app.reader

import android.content.Intent
import app.model.ImageItem
import com.syneza.cam.scanner.free.activity.UriReaderActivity
import com.syneza.cam.scanner.free.activity.internalviewer.InternalViewerActivity

suspend fun UriReaderActivity.internalViewer(pdfModel: ImageItem, password: String?) {
    val intent = Intent(this, InternalViewerActivity::class.java)
    intent.putExtra("doc pdf send", pdfModel)
    intent.putExtra("password", password)
    intent.putExtra("from", source)
    intent.putExtra("key_feature_name", screenName)
    comesFrom?.let { intent.putExtra("moveFrom", it) }
    startActivity(intent)
    finishFlow()
}
