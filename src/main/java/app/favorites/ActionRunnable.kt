package app.favorites

import android.preference.PreferenceManager
import com.hm.admanagerx.isPremium
import com.obmeren.ocr.activity.ui.OcrActivity

/**
 * Runs one of several actions chosen by tag. target and data1 are cast to whatever that branch
 * expects, so a wrong pairing fails with ClassCastException when run, not when constructed.
 */
class ActionRunnable(
    val tag: Int,
    val target: Any?,
    val data1: Any?
) : Runnable {
    override fun run() {

        when(tag) {
            0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23 -> Unit // these kinds wait in ActionRunnablePending.kt
            else -> {
                // Any tag not handled above is treated as an OCR request.
                target as OcrActivity
                // Premium users get auto mode only when data1 is exactly "Auto".
                if (target.isPremium()) target.performOCR(isAutoDetect = (data1 as String) == "Auto")
                else if (PreferenceManager.getDefaultSharedPreferences(target)
                        .getInt("auto_ocr_credits_count", 0) > 0
                ) {
                    // Without premium, OCR needs at least one stored credit and always runs in
                    // auto mode. A missing key reads as 0, which runs nothing.
                    target.performOCR(isAutoDetect = true)
                } else if (target.trigger == "rv") {
                }


            }
        }
    }
}
