/*
 * Gives activities shared UI behaviour: layout sizing, guarded callbacks, external links, styled
 * messages and preference flags, plus a debounce whose single timestamp is shared by every caller
 * in the process. The ad gate shows a loading dialog, then loads and shows an interstitial. It
 * funnels every outcome and a ten-second timeout into one completion that runs its callback once.
 * The file annotations put these top-level members in a UiHelper class for Java callers.
 */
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
import com.hm.admanagerx.isPremium
import com.hm.admanagerx.createFullscreenDialog
import com.syneza.cam.scanner.free.utils.EventsTree
import androidx.appcompat.app.AppCompatActivity
import com.syneza.cam.scanner.free.activity.home.home_activity.HomeActivity
import app.logging.Logger3
import kotlin.jvm.internal.Ref

/**
 * Reads the screen size bits from screenLayout despite the variable's name: large and xlarge
 * screens get 4 columns, while small, normal and undefined get 2.
 */
val Context.columnCount: Int
    get() {
        val densityDpi =
            resources.configuration
                .screenLayout
        val screenSize = densityDpi and Configuration.SCREENLAYOUT_SIZE_MASK

        return if (screenSize >= Configuration.SCREENLAYOUT_SIZE_LARGE) {
            4
        } else {
            2
        }
    }


/**
 * Runs the callback only while the activity is neither finishing nor destroyed; any exception it
 * throws is printed and swallowed.
 */
fun Activity.runIfNotDestroyed(callback: Activity.() -> Unit) {
    try {
        if (!isFinishing && !isDestroyed) {
            callback()
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

/**
 * The ad flag is cleared before startActivity, so it stays false even if no browser handles the
 * intent and the exception is only logged.
 */
fun Activity.openPrivacyPolicy() {
    try {
        HomeActivity.isAppOpenAdAllowed = false
        val myIntent = Intent(
            Intent.ACTION_VIEW,
            "https://publisher.example/pdf-scanner/privacy-policy/".toUri()
        )
        startActivity(myIntent)
    } catch (e: Exception) {
        Logger3.logger.e(e)
    }
}


/**
 * Shows an indefinite snackbar on the content view, returning silently when there is no content
 * view; any failure, such as layout params that aren't MarginLayoutParams, is printed and ignored.
 */
fun Activity.showSnackbar(
    message: String,
    action: String? = null,
    req: View.OnClickListener? = null
) {
    try {
        val parentLayout: View = findViewById(android.R.id.content) ?: return

        val snackbar = Snackbar.make(
            parentLayout,
            message,
            Snackbar.LENGTH_INDEFINITE
        )
        val layout = snackbar.view ?: return
        layout
            .background = ContextCompat.getDrawable(this, R.drawable.round_12)

        val params =
            layout.layoutParams as ViewGroup.MarginLayoutParams
        // setMargins takes pixels, so this is 24 px whatever the density.
        params.setMargins(16 + 8, 16 + 8, 16 + 8, 16 + 8)
        layout.layoutParams = params

        // ---- Text View ----
        val textView: TextView? = layout.findViewById(R.id.snackbar_text)
        textView?.setTextColor(ContextCompat.getColor(this, R.color.colorWhite))
        textView?.typeface = ResourcesCompat.getFont(this, R.font.jakarta_regular)

        textView?.maxLines = 3

        // ---- Action Button ----
        if (action != null) {
            snackbar.setAction(action, req)
            val actionTextView: TextView? = layout.findViewById(R.id.snackbar_action)
            actionTextView?.setTextColor(ContextCompat.getColor(this, R.color.blue))
            actionTextView?.typeface = ResourcesCompat.getFont(this, R.font.jakarta_medium)
        }

        // ---- Show ----
        snackbar.show()
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

private var lastActionTime = 0L

/**
 * Returns true when called within 1000 ms of the last accepted call; rejected calls don't move the
 * window. E.g. accepted at 5000, calls at 5600 and 6100 give true then false.
 */
fun isRapidClick(): Boolean {
    // --- Ignore too-fast repeated actions ---
    if (SystemClock.elapsedRealtime() - lastActionTime < 1000) return true
    lastActionTime = SystemClock.elapsedRealtime()
    return false
}

fun Activity.openTermsConditions() {
    try {
        HomeActivity.isAppOpenAdAllowed = false
        val myIntent = Intent(
            Intent.ACTION_VIEW,
            "https://publisher.example/pdf-scanner/terms-conditions/".toUri()
        )
        startActivity(myIntent)
    } catch (e: Exception) {
        Logger3.logger.e(e)
    }
}

/**
 * Defaults to true when the key was never written.
 */
val SharedPreferences.isContinuousPages: Boolean
    get() {
        return getBoolean("continuousPages", true)
    }

fun SharedPreferences.Editor.setContinuousPages(value: Boolean) {
    // commit writes synchronously on the calling thread and its success result is dropped.
    putBoolean("continuousPages", value).commit()
}

/**
 * Calls onClose(false) at once for premium or ad-free users or when showAd is false; otherwise
 * onClose still gets false on every outcome.
 */
fun AppCompatActivity.showLockUnlockAd(
    screenName: String,
    source: String = "",
    featureName: String = "",
    showAd: Boolean = true,
    onClose: (Boolean) -> Unit
) {
    if (!isPremium() && !isAdsRemoved() && showAd) {
        val customDialog = if (!isFinishing && !isDestroyed) {
            createFullscreenDialog(
                context = this,
                layoutResId = R.layout.dialog_ad
            )
        } else null
        customDialog?.show()

        val handler = Handler(Looper.getMainLooper())
        val isCallbackInvoked = Ref.BooleanRef()

        // Runs at most once: stops the timeout, hides the dialog and reports back
        fun complete() {
            if (isCallbackInvoked.element) {
                return
            }
            isCallbackInvoked.element = true
            // Clearing all handler messages also drops the pending ten-second timeout.
            handler.removeCallbacksAndMessages(null)
            customDialog?.dismiss()
            onClose(false)
        }

        // If no ad callback completes within 10000 ms, the timeout completes and dismisses the
        // loading dialog.
        handler.postDelayed({ complete() }, 10000)
        // The event parameters are this function's own: screen, source and feature.
        val params = mapOf("screen_name" to screenName, "source" to source, "feature_name" to featureName)
        // An impression also completes, so onClose can run while the ad is still on screen; the
        // later dismissal is then ignored by the guard.
        AdsManagerX.loadInterAd(
            activity = this,
            adConfigManager = AdConfigManager.LOCK_UNLOCK_INTER_AD,
            onAdLoaded = {
                customDialog?.dismiss()
                EventsTree.trackEvent("tu_inter_print_shown_adx", params)
                AdsManagerX.showInterAd(
                    this,
                    AdConfigManager.LOCK_UNLOCK_INTER_AD,
                    onAdShowed = { EventsTree.trackEvent("tu_inter_print_shown", params) },
                    onAdDismissed = { complete() },
                    onAdFailedToShow = {
                        EventsTree.trackEvent("tu_inter_print_show_failed", params)
                        complete()
                    }
                )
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
