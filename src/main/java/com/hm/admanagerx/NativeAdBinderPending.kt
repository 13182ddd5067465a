/*
 * Called with a loaded native ad, it picks by mode how to show it in the container from the holder
 * reference: modes 0 and 1 run the callback and then show the ad, while any other mode shows it
 * first and runs the callback after; every mode returns Unit.
 */
package com.hm.admanagerx

import android.widget.FrameLayout
import app.pdf3.DispatchRunnable
import ads.nativead.AdViewController
import ads.nativead.NativeAdManager
import kotlin.jvm.internal.Ref

/** The modes of [NativeAdBinder] whose classes are still out of the build; each moves back there when they come in. */
class NativeAdBinderPending(
    private val callback: Function0<Unit>?,
    private val holderRef: Ref.ObjectRef<*>,
    private val container: FrameLayout?,
    private val mode: Int
) : Function1<Any?, Any?> {

    override fun invoke(value: Any?): Any? {
        when (mode) {
            0 -> {
                // The cast checks the ad's type, so a value of another type throws before the
                // callback runs.
                value as com.yandex.mobile.ads.nativeads.NativeAd
                callback?.invoke()
                (holderRef.element as NativeAdManager).renderAd(container)
            }

            1 -> {
                value as com.google.android.gms.ads.nativead.NativeAd
                callback?.invoke()
                val holderRef = this.holderRef.element as GoogleNativeAdManager
                // The work is posted to the container's queue rather than run at once; a null
                // container drops it.
                container?.post(
                    DispatchRunnable(12,holderRef, container)
                )
            }

            else -> {
                // With a null container nothing is shown, yet the callback still runs.
                container?.let {
                    (holderRef.element as AdViewController).showIn(it)
                }
                callback?.invoke()
            }
        }
        return Unit
    }
}
