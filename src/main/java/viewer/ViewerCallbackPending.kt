/*
 * A single callback that runs one of many viewer reactions, chosen by kind, against the activity
 * it holds. Each kind casts the value to the type it expects, so a value of the wrong type throws.
 * The ad kinds chain fallbacks: a failed native loads a banner that fails into kind 6, a failed
 * banner loads a native that fails into kind 7, and these end in the activity's own banner unless
 * bannerAtTop is set. The document kinds update the activity's document or pdfFile and start
 * loading on the IO dispatcher in lifecycleScope.
 */
package viewer

import android.content.Intent
import androidx.lifecycle.lifecycleScope
import app.extensions.hide
import app.extensions.show
import app.pdf3.InternalViewerActionHandler
import app.model.ImageItem
import files.FileUtils
import app.viewer.state.ViewerEventFlag
import com.syneza.cam.scanner.free.activity.internalviewer.InternalViewerActivity
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument
import com.hm.admanagerx.AdConfigManager
import com.hm.admanagerx.AdsManagerX
import com.hm.admanagerx.RemoteConfigHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File

// Callbacks registered by InternalViewerActivity; kind selects which one runs.
/** [ViewerCallback]'s kinds other than 13 and 15, out of the build: their members of the original viewer are in no file. */
class ViewerCallbackPending(private val activity: InternalViewerActivity, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        with(activity) {
            when (kind) {
                // A null value leaves selectedIndex unchanged.
                10 -> {
                    (value as Int?)?.let { selectedIndex = it }
                }
                8 -> {
                    // Only true acts; false leaves the tooltip in whatever state it is in.
                    if (value as Boolean) {
                        // While the tips report the key as due, the tooltip takes the extract-text
                        // button's place, and the mark call records that it was shown.
                        if (ocrHelper.ocrTips.isButtonVisible("reader_ocr", ocrHelper.ocrPages.readerOcr)) {
                            binding.fabExtractText.hide()
                            binding.ocrTooltip.root.show()
                            ocrHelper.ocrTips.markButtonShown("reader_ocr", ocrHelper.ocrPages.readerOcr)
                        } else {
                            binding.ocrTooltip.root.hide()
                        }
                    }
                }

                9 -> {
                    // A null document is ignored, so the title and loading stay as they were.
                    val newDocument = value as MyDocument?
                    if (newDocument != null) {
                        document = newDocument
                        // The flag is cleared before the launch, so a second delivery of a
                        // document starts no second page load.
                        if (pendingLoadFlag) {
                            pendingLoadFlag = false
                            lifecycleScope.launch(Dispatchers.IO) {
                                loadPagesForDocument()
                            }
                        }
                        binding.toolbar.title = document?.doc_title
                        supportActionBar?.title = document?.doc_title

                        // Only the "doc type pdf" type also loads the PDF view; other types get
                        // just the title and any pending page load.
                        when (document!!.doc_type) {

                            "doc type pdf" -> {
                                lifecycleScope.launch(Dispatchers.IO) {
                                    loadPdfIntoView()
                                }
                            }
                        }
                    }
                }

                6 -> {
                    // This is the failure of the fallback banner that kind 16 requests.
                    InternalViewerActivity.logAdEvent("fallback banner of first native failed to load")
                    if (!bannerAtTop) {
                        loadBannerAd()
                    }
                }

                16 -> {
                    InternalViewerActivity.logAdEvent("native ad first loaded failed calling fall back banner")
                    // userFrom "top" puts the banner in the top container; any other value uses
                    // the bottom one.
                    val container = if (userFrom == "top") binding.flAdTop else binding.flAd
                    AdsManagerX.loadBannerAd(
                        this,
                        AdConfigManager.VIEWER_BANNER,
                        container,
                        onFailed =
                            ViewerCallback(this, 6),
                        onImpression =
                            InternalViewerActionHandler(this, 7)
                    )
                }

                12 -> {
                    // When this remote-config check is true, no native is tried and only the
                    // activity banner loads, again unless bannerAtTop.
                    val isRussianRegion = RemoteConfigHelper.isRussianRegionScanner()
                    if (!isRussianRegion) {
                        InternalViewerActivity.logAdEvent("banner ad failed to load for first calling fallback")
                        val container = if (userFrom == "top") binding.flAdTop else binding.flAd
                        val nativeConfig = AdConfigManager.VIEWER_NATIVE
                        nativeConfig.config.setNativeAdLayout(2131558741)
                        AdsManagerX.loadNativeAd(
                            this,
                            nativeConfig,
                            container,
                            onLoaded =
                                InternalViewerActionHandler(this, 11),
                            onFailed =
                                ViewerCallback(this, 7),
                            onImpression =
                                InternalViewerActionHandler(this, 12)
                        )
                    } else {
                        if (!bannerAtTop) {
                            loadBannerAd()
                        }
                    }
                }


                13 -> {} // in ViewerCallback

                14 -> {
                    // pdfFile must be set before loadIntent runs, which is why the launch comes
                    // after the assignment.
                    pdfFile = value as ImageItem

                    lifecycleScope.launch(Dispatchers.IO) {
                        loadIntent()
                    }
                }

                15 -> {} // in ViewerCallback

                4 -> {
                    InternalViewerActivity.logAdEvent("Refresh native Ad failed")
                    // Removing hideRunnable cancels the hide still queued on mainHandler before
                    // the banner replaces the ad.
                    mainHandler.removeCallbacks(hideRunnable)
                    if (!bannerAtTop) {
                        loadBannerAd()
                    }
                }

                5 -> {
                    val imageItem = value as ImageItem?
                    if (imageItem != null) {
                        // A null dataPath sets the title to null.
                        binding.toolbar.title = imageItem.dataPath?.let {
                            FileUtils.getFileName(File(it))
                        }
                    }
                }

                7 -> {
                    InternalViewerActivity.logAdEvent("fallback native of banner failed to load. not calling refresh timer")
                    if (!bannerAtTop) {
                        loadBannerAd()
                    }

                }

                0 -> {
                    applyState()
                }

                17 -> {} // in ViewerCallback

                11 -> {
                    val pdf = value as ImageItem
                    // runOnUiThread lets this kind be delivered from a background thread while the
                    // split screen still opens on the UI thread.
                    runOnUiThread { openSplitPages(pdf) }
                }

                1 -> {
                    val clickType = value as ClickType
                    currentFocus?.clearFocus()
                    // Posting delays onToolClick until the current event has finished, after focus
                    // has been cleared.
                    binding.root.post {
                        onToolClick(clickType)
                    }
                }

                2 -> {
                    val flag = value as ViewerEventFlag
                    // The flag makes the banner show once per flag; for example, two deliveries of
                    // the same flag call showBannerAd only once.
                    if (!flag.handled) {
                        flag.handled = true
                        showBannerAd()
                    }
                }

                3 -> {
                    binding.pdfView.jumpTo(value as Int)
                }

                else -> {
                    // Every kind not listed above takes a Boolean and goes home only on true.
                    if (value as Boolean) {
                        goToHome(true)
                    }

                }
            }
        }
    }
}
