/*
 * On destroy of the observed lifecycle, empties the ad container and detaches the observer held in
 * ref from viewLifecycleOwner's lifecycle.
 */
package com.hm.admanagerx

import android.widget.FrameLayout
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import kotlin.jvm.internal.Ref

internal class AdContainerCleaner(
    private val adContainer: FrameLayout?,
    private val ref: Ref.ObjectRef<DefaultLifecycleObserver?>,
    private val viewLifecycleOwner: LifecycleOwner
) : DefaultLifecycleObserver {

    override fun onDestroy(owner: LifecycleOwner) {
        adContainer?.removeAllViews()
        // Nothing is detached while ref is still unset.
        ref.element?.let { viewLifecycleOwner.lifecycle.removeObserver(it) }
    }
}
