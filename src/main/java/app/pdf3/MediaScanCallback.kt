/*
 * Relays a finished media scan to the callback, giving it the scanned path parsed as a Uri; the
 * uri argument is ignored.
 */
package app.pdf3

import android.media.MediaScannerConnection
import android.net.Uri

class MediaScanCallback(
    private val callback: (Uri) -> Unit
) : MediaScannerConnection.OnScanCompletedListener {
    override fun onScanCompleted(path: String?, uri: Uri?) {
        callback(Uri.parse(path))
    }
}
