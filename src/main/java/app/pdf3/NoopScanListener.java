/*
 * MediaScannerConnection completion callback that ignores both the scanned path and the resulting
 * Uri.
 */
package app.pdf3;

import android.media.MediaScannerConnection;
import android.net.Uri;

public final class NoopScanListener implements MediaScannerConnection.OnScanCompletedListener {
    @Override
    public final void onScanCompleted(String str, Uri uri) {
    }
}
