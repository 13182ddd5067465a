/*
 * Maps each toolbar button of the outside viewer to an activity action chosen by kind. Kinds 0 and
 * 3 both log the extract-text event and capture the PDF view. Kinds 1 and 2 hand filePath to
 * SignaturePathHandler through withReadableFile, while 4 and 5 show thumbnails and toggle night
 * mode. Any other kind opens the options sheet. filePath and myLogSource are read from the
 * activity at click time.
 */
package app.di

import android.view.View
import app.lottie.ui.ActionEvent
import app.tools.ToolType
import app.ui.AppUtils
import com.syneza.cam.scanner.free.activity.outsidepdfview.OutSidePdfViewerActivity
import com.syneza.cam.scanner.free.utils.EventsTree

/**
 * [android.view.View.OnClickListener] for the buttons of
 * [com.syneza.cam.scanner.free.activity.outsidepdfview.OutSidePdfViewerActivity],
 * dispatched on [kind].
 */
class ToolbarClickListener(
    private val activity: OutSidePdfViewerActivity,
    private val kind: Int,
) : View.OnClickListener {

    override fun onClick(view: View) {
        val outer = activity
        when (kind) {

            // ── Kind 0: Extract text
            0 -> {
                EventsTree.logEvent("a_pdf_opened_extract_text_tap", mapOf(
                    "feature_name" to outer.myLogSource,
                ))
                outer.capturePdfView()
            }

            // ── Kind 1: Signature
            1 -> {
                // The analytics event and the SIGNATURE action are both sent before the path
                // check, so they fire even when the toast ends the click.
                EventsTree.logSimpleEvent("reader_screen_signature_tap")
                (outer.animationProviderLazy.value as app.lottie.ui.ActionDispatcher).dispatch(ActionEvent(ToolType.SIGNATURE))

                val path = outer.filePath
                // A null or empty path shows an error toast; otherwise withReadableFile passes the
                // path straight on when no password is kept, or else a decrypted temporary copy's
                // path, and shows a toast if decrypting fails.
                if (path.isNullOrEmpty()) {
                    AppUtils.showCustomToast(outer, outer.getString(2131953245), true)
                } else {
                    outer.withReadableFile(path, SignaturePathHandler(outer, path, 0))
                }
            }

            // ── Kind 2: Watermark
            2 -> {
                EventsTree.logSimpleEvent("reader_screen_water_mark_tap")
                val path = outer.filePath
                if (path.isNullOrEmpty()) {
                    AppUtils.showCustomToast(outer, outer.getString(2131953245), true)
                } else {
                    // Same flow as the signature button, but with SignaturePathHandler kind 1 and
                    // no tool action dispatched.
                    outer.withReadableFile(path, SignaturePathHandler(outer, path, 1))
                }
            }

            // ── Kind 3: Extract text (second button)
            3 -> {
                EventsTree.logEvent("a_pdf_opened_extract_text_tap", mapOf(
                    "feature_name" to outer.myLogSource,
                ))
                outer.capturePdfView()
            }

            // ── Kind 4: Thumbnails
            4 -> {
                outer.showThumbnails()
            }

            // ── Kind 5: Night mode
            5 -> {
                outer.toggleNightMode()
                // The icon and label are refreshed right after the toggle, so they show the new
                // nightMode value.
                outer.updateNightModeIcon()
            }

            // ── Other kinds: options sheet
            else -> {
                outer.showOptionsSheet()
            }
        }
    }
}
