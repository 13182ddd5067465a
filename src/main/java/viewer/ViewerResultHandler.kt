/*
 * Handles activity results for InternalViewerActivity, with the kind fixed at registration
 * choosing the branch. Kind 0 hides the ad banners once the user counts as premium or ad-free.
 * Kind 1 rebuilds the viewer around an edited document returned in the result. Kind 2 collects
 * picked file URIs and keeps the ones it can read, then merges them into the open PDF or exports
 * the current document first. Every branch reads and writes the activity's own state through
 * with(activity).
 */
package viewer

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.lifecycle.lifecycleScope
import app.document.LambdaAction
import app.model.ImageItem
import app.pdf3.launchPdfExport
import app.util6.AppUtils
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import app.views.hide
import com.syneza.cam.scanner.free.activity.internalviewer.InternalViewerActivity
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument
import com.hm.admanagerx.isAdsRemoved
import com.hm.admanagerx.isPremium

class ViewerResultHandler(private val activity: InternalViewerActivity, private val kind: Int) :
    ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        with(activity) {
            when (kind) {
                0 -> {
                    // Skips view work if the activity is closing or binding was never set up,
                    // since the banner views live in binding.
                    if (!isFinishing && isBindingInitialized()) {
                        if (isPremium(activity) || isAdsRemoved(activity)) {
                            vipBannerController.hideBanner()
                            binding.flAd.hide()
                            binding.flAdTop.hide()
                        }
                    }
                }

                1 -> {
                    if (!isFinishing && isBindingInitialized()) {
                        // Any other code leaves the viewer unchanged.
                        if (result.resultCode == Activity.RESULT_OK) {
                            val extras = result.data
                            val docObj = extras?.getParcelableExtra<MyDocument>("doc obj send")
                            val from = extras?.getStringExtra("from").orEmpty()
                            // A missing result intent or a missing extra gives -1, which the next
                            // line treats as no requested page.
                            val reopenPage = extras?.getIntExtra("extra_reopen_page", -1) ?: -1

                            // Example: an extra of 2 reopens page 2, while -1 falls back to the
                            // page last recorded in the view model, say 5.
                            val targetPage = if (reopenPage >= 0) reopenPage else viewModel.page

                            // Without a document in the result, nothing is reopened.
                            docObj?.let { updatedDocument ->
                                val reopenIntent = Intent(activity, InternalViewerActivity::class.java).apply {
                                    putExtra("doc obj send", updatedDocument)
                                    putExtra("from", from)
                                    putExtra("extra_reopen_page", targetPage)
                                    // The password is carried over only when it is non-blank, so
                                    // an unprotected document gets no password extra.
                                    password?.takeIf { it.isNotBlank() }
                                        ?.let { putExtra("password", it) }
                                }
                                // Installs the new intent as the activity's intent and then
                                // recreates the activity.
                                intent = reopenIntent
                                recreate()
                            }
                        }
                    }
                }

                2 -> {
                    // No result data means nothing was picked, so the handler returns before any
                    // merge.
                    val clipData = result.data ?: return
                    val externalUris = mutableListOf<Uri>()

                    val clipBoardData = clipData.clipData
                    // Several picked files arrive in clipData, and a single one arrives in data.
                    if (clipBoardData != null) {
                        for (index in 0 until clipBoardData.itemCount) {
                            externalUris += clipBoardData.getItemAt(index).uri
                        }
                    } else {
                        clipData.data?.let { externalUris += it }
                    }

                    // Iterate over a copy so invalid URIs can be removed from the list.
                    externalUris.toList().forEach { clipboard ->
                        try {
                            val persistFlag =
                                Intent.FLAG_GRANT_READ_URI_PERMISSION
                            // Asks to keep read access to the URI; a SecurityException here drops
                            // the URI from the list.
                            contentResolver.takePersistableUriPermission(clipboard, persistFlag)

                            val mime = contentResolver.getType(clipboard).orEmpty()


                            // A URI whose MIME type resolves to nothing is removed from the list.
                            if (!mime.isNotEmpty()) {

                                synchronized(externalUris) {
                                    externalUris.remove(clipboard)
                                }
                            }


                        } catch (security: SecurityException) {
                            security.printStackTrace()
                            synchronized(externalUris) {
                                externalUris.remove(clipboard)
                            }
                        } catch (other: Exception) {
                            // Other failures are only printed, and the URI stays in the list.
                            other.printStackTrace()
                        }
                    }


                    // pdfDocument takes precedence over document; with neither set, nothing happens.
                    // The list may be empty if every URI was dropped.
                    fun UriReaderMerge() {
                        val pdf = pdfDocument
                        if (pdf != null) {
                            // Merges the picked URIs into the PDF that is already open, passing
                            // sourceFrom or an empty string as the origin.
                            AppUtils.startUriReader(
                                mActivity = activity,
                                uriList = externalUris,
                                docPdfSend = pdf,
                                action = "action_merge_pdf",
                                from = sourceFrom.orEmpty(),
                            )
                        } else {
                            val currentDocument = document
                            if (currentDocument != null) {
                                // Exports the current document through launchPdfExport and passes
                                // a LambdaAction with code 10, holding the URI list, as the
                                // ImageItem callback.
                                activity.launchPdfExport(lifecycleScope,
                                    currentDocument,
                                    viewModel,
                                    LambdaAction(
                                        10,
                                        this,
                                        externalUris
                                    ) as (ImageItem?) -> Unit,
                                )
                            }
                        }
                    }
                    UriReaderMerge()
                }


                else -> {} // kinds 3 to 6 wait in ViewerResultHandlerPending.kt
            }
        }
    }
}
