/*
 * Holds one cropping callback behind a weak reference for a later notifyCallback; each setCallback
 * replaces the earlier one.
 */
package com.akexorcist.localizationactivity.utils

import java.lang.ref.WeakReference

object CroppingCallbackManager {
    private var croppingCallback: WeakReference<CroppingCallback>? = null

    fun setCallback(callback: CroppingCallback) {
        croppingCallback = WeakReference(callback)
    }

    fun clearCallback() {
        croppingCallback?.clear()
        croppingCallback = null
    }

    fun notifyCallback() {
        // Does nothing when unset, cleared, or already garbage-collected.
        croppingCallback?.get()?.onCroppingFinished()
    }
}
