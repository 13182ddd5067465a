/*
 * Once a banner AdView arrives, shows the BannerAdManager held in the shared reference inside the
 * container, then runs the optional callback; only mode 2 acts, and any other mode just returns
 * Unit.
 */
package com.hm.admanagerx

import android.widget.FrameLayout
import kotlin.jvm.internal.Ref

class NativeAdBinder(
    private val callback: Function0<Unit>?,
    private val holderRef: Ref.ObjectRef<*>,
    private val container: FrameLayout?,
    private val mode: Int
) : Function1<Any?, Any?> {

    /**
     * Picks mode 3, which invoke passes over.
     */
    constructor(
        container: FrameLayout?,
        callback: Function0<Unit>?,
        holderRef: Ref.ObjectRef<*>
    ) : this(callback, holderRef, container, 3)

    /**
     * Picks mode 2, the banner path.
     */
    constructor(
        holderRef: Ref.ObjectRef<*>,
        container: FrameLayout?,
        callback: Function0<Unit>?
    ) : this(callback, holderRef, container, 2)

    override fun invoke(value: Any?): Any? {
        when (mode) {
            2 -> {
                // The cast checks the argument type only, and holderRef.element must hold a
                // BannerAdManager when this runs.
                value as com.google.android.gms.ads.AdView
                (holderRef.element as BannerAdManager).showIn(container)
                callback?.invoke()
            }
            else -> {} // the native modes (0, 1, 3) wait in NativeAdBinderPending.kt
        }
        return Unit
    }
}
