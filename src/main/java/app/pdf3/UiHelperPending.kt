@file:JvmName("UiHelper")
@file:JvmMultifileClass

package app.pdf3

import com.syneza.cam.scanner.free.R
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.res.Configuration
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.net.toUri
import com.google.android.material.snackbar.Snackbar
import com.hm.admanagerx.AdConfigManager
import com.hm.admanagerx.AdsManagerX
import com.hm.admanagerx.isAdsRemoved
import com.syneza.cam.scanner.free.activity.home.home_activity.HomeActivity
import app.logging.Logger3
import kotlin.jvm.internal.Ref
import com.hm.admanagerx.createFullscreenDialog
import androidx.appcompat.app.AppCompatActivity as AdViewHolder

/**
 * Every path ends in onClose(false): directly when no ad is to be shown, otherwise through
 * complete().
 */
fun AdViewHolder.showLockUnlockAd(
    screenName: String,
    source: String = "",
    featureName: String = "",
    showAd: Boolean = true,
    onClose: (Boolean) -> Unit
) {
    if (!com.bumptech.glide.e_2.h(this) && !isAdsRemoved() && showAd) {
        // The dialog is only created while the activity is alive; when it stays null, the later
        // dismiss calls do nothing.
        val customDialog = if (!isFinishing && !isDestroyed) {
            createFullscreenDialog(
                context = this,
                layoutResId = R.layout.dialog_ad
            )
        } else null
        customDialog?.show()

        val handler = Handler(Looper.getMainLooper())
        // This flag is shared by the timeout and the ad callbacks, so whichever of them fires
        // first closes the flow and the rest return early.
        val isCallbackInvoked = Ref.BooleanRef()

        // Runs at most once: stops the timeout, hides the dialog and reports back
        fun complete() {
            if (isCallbackInvoked.element) {
                return
            }
            isCallbackInvoked.element = true
            // Cancels the pending 10 s timeout; the handler is local, so that timeout is the only
            // thing it can remove.
            handler.removeCallbacksAndMessages(null)
            customDialog?.dismiss()
            onClose(false)
        }

        // If no load, show or failure callback arrives within 10000 ms, the dialog closes and the
        // caller moves on.
        handler.postDelayed({ complete() }, 10000)
        AdsManagerX.loadInterAd(
            activity = this,
            adUnitId = AdConfigManager.LOCK_UNLOCK_INTER_AD,
            onAdLoaded = {
                with(it) {
                    customDialog?.dismiss()
                    isHomeScreen = false
                    logEvent("tu_inter_print_shown_adx", screenName, source, featureName)
                    showInter(
                        toShowOpen = false,
                        adListener = object : InterAdListener {
                            override fun onAdShowedFullScreenContent() {
                                // showInter is called with toShowOpen false, and it is set back to
                                // true once the ad is on screen.
                                toShowOpen = true
                                logEvent("tu_inter_print_shown", screenName, source, featureName)
                                if (BuildConfig.DEBUG) {
                                    toastStr(it, it.getString(R.string.ad_shown))
                                }
                            }

                            override fun onAdDismissedFullScreenContent() {
                                complete()
                            }

                            override fun onAdFailedToShowFullScreenContent(error: AdError?) {
                                logEvent(
                                    "tu_inter_print_show_failed",
                                    screenName,
                                    source,
                                    featureName
                                )
                                complete()
                            }
                        }
                    )
                }
            },
            onAdFailed = {
                complete()
            },
            onAdImpression = {
                complete()
            }
        )
    } else {
        onClose(false)
    }
}
