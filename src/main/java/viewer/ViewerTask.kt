/*
 * Runs one of several viewer tasks against InternalViewerActivity, chosen by kind: reloading the
 * banner ad, scheduling the hide runnable, opening the rename dialog or the PDF, or going home.
 */
package viewer

import app.pdf3.showRenameDocumentDialog
import app.pdf3.openPdfPath
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import app.logging.Logger3 as AppLogger
import com.syneza.cam.scanner.free.activity.internalviewer.InternalViewerActivity

class ViewerTask(private val activity: InternalViewerActivity, private val kind: Int) : Runnable {
    override fun run() {
        with(activity) {

            when (kind) {
                0 -> {
                    // Loads ads only while the activity is resumed and not finishing.
                    if (!isFinishing && lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                        // The first run after a pending resume always loads and clears the flag;
                        // later runs reload only when the bottom banner is not shown.
                        if (resumePending) {
                            resumePending = false
                            loadBannerAd()
                        } else if (binding.includeBanner.bottomBanner.visibility != View.VISIBLE) {
                            loadBannerAd()
                        }
                    }
                }

                1 -> {
                    // Converts seconds to milliseconds, for example 30 becomes 30000.
                    refreshDelayMs = refreshIntervalSeconds * 1000
                    mainHandler.post(hideRunnable)
                }

                2 -> {
                    try {

                        val docInstance = document
                        // A stored document opens the rename dialog; otherwise the PDF file, if
                        // one is set, is opened by its path.
                        if (docInstance != null) {
                            activity.showRenameDocumentDialog(docInstance,
                                viewModel,
                                ocrHelper,
                                activity,
                                lifecycleScope,
                                false,
                                false
                            )
                        } else {
                            pdfFile?.let { imageItem ->
                                val path = imageItem.dataPath!!
                                openPdfPath(
                                    activity,
                                    path,
                                    false
                                )
                            }
                        }


                    } catch (e: Exception) {
                        AppLogger.e(e)
                    }

                }

                else -> {
                    // Every kind other than 0, 1 or 2 turns OCR off before going home.
                    ocrHelper.setEnabled(false)
                    goToHome(true)
                }
            }
        }
    }
}
