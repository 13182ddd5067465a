package com.hm.admanagerx

import android.widget.FrameLayout
import app.pdf3.DispatchRunnable
import ads.nativead.AdViewController
import ads.nativead.NativeAdManager
import kotlin.jvm.internal.Ref

class NativeAdBinder(
    private val callback: Function0<Unit>?,
    private val holderRef: Ref.ObjectRef<*>,
    private val container: FrameLayout?,
    private val mode: Int
) : Function1<Any?, Any?> {

    /**
     * Mode 3 falls to the generic branch.
     */
    constructor(
        container: FrameLayout?,
        callback: Function0<Unit>?,
        holderRef: Ref.ObjectRef<*>
    ) : this(callback, holderRef, container, 3)

    /**
     * Mode 2 is the banner path.
     */
    constructor(
        holderRef: Ref.ObjectRef<*>,
        container: FrameLayout?,
        callback: Function0<Unit>?
    ) : this(callback, holderRef, container, 2)

    override fun invoke(value: Any?): Any? {
        when (mode) {
            0 -> {
                value as com.yandex.mobile.ads.nativeads.NativeAd
                callback?.invoke()
                (holderRef.element as NativeAdManager).renderAd(container)
            }

            1 -> {
                value as com.google.android.gms.ads.nativead.NativeAd
                // For native ads the callback runs before rendering; banners and the generic
                // branch run it after showing.
                callback?.invoke()
                val holderRef = this.holderRef.element as GoogleNativeAdManager
                // Rendering is posted to the container's message queue. With a null container
                // nothing renders, but the callback has already run.
                container?.post(
                    DispatchRunnable(12,holderRef, container)
                )
            }

            2 -> {
                value as com.google.android.gms.ads.AdView
                (holderRef.element as BannerAdManager).showIn(container)
                callback?.invoke()
            }
            else -> {
                // A null container skips showing, yet the callback still runs.
                container?.let {
                    (holderRef.element as AdViewController).showIn(it)
                }
                callback?.invoke()
            }
        }
        return Unit
    }
}
