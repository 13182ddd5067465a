package com.hm.admanagerx

import android.app.Dialog
import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.syneza.cam.scanner.free.R

/** The full-screen "loading ad" dialog shown while an interstitial loads; back and outside taps do not close it. */
fun createFullscreenDialog(context: Context, layoutResId: Int): Dialog =
    Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen).apply {
        setContentView(layoutResId)
        setCancelable(false)
    }

/**
 * Runs [showAd] behind the placement's loading dialog: with a loaded ad and a config that asks for it, the
 * dialog ([layoutResId], else the default ad dialog) shows for a second, closes, [onDismissed] hears true,
 * then [showAd] runs; otherwise [showAd] runs at once and no dialog is returned.
 */
fun showLoadingBeforeAd(
    adConfig: AdConfig,
    isAdLoaded: Boolean,
    activity: Activity,
    layoutResId: Int,
    showAd: () -> Unit,
    onDismissed: (Boolean) -> Unit,
): Dialog? {
    if (!adConfig.showLoadingBeforeAd || !isAdLoaded || activity.isFinishing || activity.isDestroyed) {
        showAd()
        return null
    }
    val dialog = createFullscreenDialog(activity, if (layoutResId != 0) layoutResId else R.layout.dialog_ad)
    dialog.show()
    Handler(Looper.getMainLooper()).postDelayed({
        if (activity.isDestroyed) return@postDelayed
        if (dialog.isShowing) dialog.dismiss()
        if (activity.isFinishing) return@postDelayed
        onDismissed(true)
        showAd()
    }, 1000L)
    return dialog
}

/** The receiver form of [createFullscreenDialog] that the ad-gate callers use. */
@JvmName("createFullscreenDialogOf") fun Context.createFullscreenDialog(layoutResId: Int): Dialog = createFullscreenDialog(this, layoutResId)
