package com.hm.admanagerx

import android.app.Dialog
import android.content.Context

/** The full-screen "loading ad" dialog shown while an interstitial loads; back and outside taps do not close it. */
fun createFullscreenDialog(context: Context, layoutResId: Int): Dialog =
    Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen).apply {
        setContentView(layoutResId)
        setCancelable(false)
    }

/** The receiver form of [createFullscreenDialog] that the ad-gate callers use. */
@JvmName("createFullscreenDialogOf") fun Context.createFullscreenDialog(layoutResId: Int): Dialog = createFullscreenDialog(this, layoutResId)
