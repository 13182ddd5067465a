package app.splash

import android.util.Log
import app.analytics.AnalyticsHelper
import app.model.ImageItem
import app.ui.gone
import app.ui.show
import com.akexorcist.localizationactivity.ui.LocalizationActivity
import com.facebook.appevents.g_2
import com.google.firebase.ml.vision.text.FirebaseVisionText
import com.syneza.cam.scanner.free.activity.home.home_activity.HomeActivity
import com.syneza.cam.scanner.free.activity.internalviewer.InternalViewerActivity
import com.syneza.cam.scanner.free.activity.splash.SplashActivity
import com.syneza.cam.scanner.free.utils.EventsTree
import com.hm.admanagerx.AdsManagerX
import com.hm.admanagerx.d_2
import com.obmeren.ocr.activity.ui.OcrActivity

/**
 * Runs one of four screen callbacks, chosen by kind. Each branch casts activity and p1 to the
 * types that branch expects, so a mismatched kind throws ClassCastException. invoke always returns
 * Unit.
 */
class ActivityCallback(
    val kind: Int,
    val activity: LocalizationActivity,
    val enabled: Boolean,
) : (Any?) -> Any? {

    /**
     * Fixes kind at 1, the home banner branch.
     */
    constructor(enabled: Boolean, activity: HomeActivity) : this(
        1,
        activity = activity,
        enabled = enabled,
    )

    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> (p1 as String)
                .also {
                    val activity = activity as SplashActivity
                    // The flag is set whether or not navigation follows. The screen moves to home
                    // only when enabled is false.
                    activity.iapFlowDeferred = true
                    AnalyticsHelper.logEvent("reason", "failed", EventsTree, "splash_iap_ad_failed")
                    if (!enabled) {
                        activity.navigateToHomeFromIap()
                    }
                }
            1 -> (p1 as String)
                .also {
                    // Leaves only this lambda, so no banner loads when enabled is true and invoke
                    // still returns Unit.
                    if (enabled) return@also
                    val activity = activity as HomeActivity

                    // Both the loaded and the failed outcome call checkAd, so the screen reacts
                    // either way.
                    AdsManagerX.loadBannerAd(
                        activity,
                        d_2.r,
                        activity.binding.shimmerBinding.adContainer,

                        onAdLoaded = { activity.checkAd() },

                        onAdFailed = { activity.checkAd() },
                    )

                }
            2 -> (p1 as ImageItem)
                .also {
                    (activity as InternalViewerActivity).launchDocumentIntent(
                        it,
                        enabled
                    )
                }

            else -> (p1 as FirebaseVisionText)
                .also {
                    val showToast = enabled
                    activity as OcrActivity
                    with(activity) {
                        // Set before the empty check, so it is true even when no text was found.
                        pdfOcrModel!!.isOCRPerformed = true
                        val blocks = it.textBlocks
                        if (blocks.isEmpty()) {
                            pdfOcrModel!!.isTextFound = false
                            binding.editText.setText("")
                            if (showToast) {
                                showErrorToast()
                                // The original view is forced on only in the toast case, and only
                                // if it is not already on.
                                if (!binding.switchOriginal.isChecked) {

                                    binding.switchOriginal.isChecked = true
                                }
                            }
                        } else {
                            // One recognized line per row
                            val stringBuilder = StringBuilder()
                            for (block in it.textBlocks) {
                                for (line in block.lines) {
                                    // A null line becomes an empty row. Every line ends with a
                                    // newline, so lines "A" and "B" give "A\nB\n".
                                    stringBuilder.append((line.text ?: "") + "\n")
                                }
                            }
                            pdfOcrModel?.isTextFound = true
                            pdfOcrModel?.setOcrText(stringBuilder.toString())
                            g_2.w(
                                "a_ocr_text_extracted_success",
                                mapOf("entry_point_name" to entryPointName)
                            )
                            binding.editText.setText(stringBuilder.toString())
                            Log.d("OCR", "performOCRFirebase: $stringBuilder")

                            binding.switchOriginal.show()
                            // The switch is cleared only when hasText holds.
                            if (hasText) {

                                binding.switchOriginal.isChecked = false
                            }
                        }
                        // Hidden on both the empty and the found path.
                        binding.progressBar.gone()
                        Log.d("ProgressBar", "gone")


                    }
                }

        }
        return Unit
    }
}
