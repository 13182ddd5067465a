/*
 * Sets up the view pager only for a non-null document whose doc_type marks JPEG.
 */
package viewer

import com.syneza.cam.scanner.free.activity.internalviewer.InternalViewerActivity

suspend fun jpegDocumentCoroutine(activity: InternalViewerActivity) {
    if (activity.document?.doc_type == "doc type jpeg") {
        activity.setupViewPager()
    }
}
