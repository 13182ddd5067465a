/*
 * Ties an ad's animator to a lifecycle: it resumes and pauses with the owner, and on destroy the
 * holder's animating flag is cleared, update listeners are dropped and the shared observer
 * reference is released.
 */
package com.hm.admanagerx

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.ads2.MathUtils
import androidx.appcompat.app.AppCompatActivity
import kotlin.jvm.internal.Ref
import adkit.AnimatedAdHolder

internal class AnimatorLifecycleObserver(
    private val animatorRef: Ref.ObjectRef<AnimatedAdHolder?>,
    private val adHolder: AppCompatActivity,
    private val lifecycleObserverRef: Ref.ObjectRef<LifecycleEventObserver?>
) : DefaultLifecycleObserver {

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        // A null holder or animator makes resume and pause no-ops.
        animatorRef.element?.animator?.resume()
    }

    override fun onPause(owner: LifecycleOwner) {
        animatorRef.element?.animator?.pause()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        MathUtils.setAnimating(adHolder, false)
        animatorRef.element?.animator?.removeAllUpdateListeners()
        lifecycleObserverRef.element = null
    }
}
