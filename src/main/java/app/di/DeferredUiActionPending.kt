package app.di

import app.pdf3.printPdfFile
import app.ui.showCustomToast
import android.app.Activity
import android.view.ViewGroup
import com.syneza.cam.scanner.free.R
import com.revenuecat.purchases.ui.revenuecatui.components.webview.PaywallWebView
import com.obmeren.translation.ui.TranslationActivity
import com.yandex.mobile.ads.impl.lh2
import com.yandex.mobile.ads.impl.lh_2
import io.appmetrica.analytics.impl.sc
import java.io.File

// kind selects which target the flag is applied to
/** The kinds of [DeferredUiAction] whose screens are still out of the build; each moves back there when its screen comes in. */
class DeferredUiActionPending(
    val kind: Int,
    val target: Any,
    val flag: Boolean
) : Runnable {


    /**
     * target is cast according to kind; a target of the wrong type for its kind throws
     * ClassCastException.
     */
    override fun run() {
        when (kind) {
            // TranslationActivity: enable or dim the action icons
            1 -> {
                target as TranslationActivity
                // hasTranslation is kept in step with the icons: full alpha with a translation,
                // half alpha without.
                if (flag) {
                    target.hasTranslation = true
                    target.binding.copyIcon.alpha = 1.0f
                    target.binding.shareIcon.alpha = 1.0f
                    target.binding.speakIcon.alpha = 1.0f
                } else {
                    target.hasTranslation = false
                    target.binding.copyIcon.alpha = 0.5f
                    target.binding.shareIcon.alpha = 0.5f
                    target.binding.speakIcon.alpha = 0.5f
                }
            }

            2 -> {
                target as Activity
                // Here flag true picks the print error message, false the no-file message.
                val string = if (flag) {
                    target.getString(R.string.print_error)
                } else {
                    target.getString(R.string.no_file_to_print)
                }
                target.showCustomToast(string, true)
            }

            // Kinds 3 to 5 pass flag straight to the target's handler; any other value, including
            // negatives, goes to sc.a.
            3 -> PaywallWebView.a(target as PaywallWebView, flag)

            4 -> lh_2.a_2.b(target as lh_2.a_2, flag)

            5 -> lh2.c(target as ViewGroup, flag)

            else -> sc.a(target as sc, flag)
        }
    }
}
