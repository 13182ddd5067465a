/*
 * Runs one of two optional callbacks depending on a shared boolean, then always finishes the ad
 * for owner through AdScreenState. The flag is a Ref.BooleanRef, so its value is read when invoke
 * runs rather than when the callback is built.
 */
package ads

import adstate.AdScreenState
import kotlin.jvm.internal.Ref

class ConditionalCallback(
    val flag: Ref.BooleanRef,
    val onTrue: (() -> Unit)?,
    val owner: m.j_2,
    val onFalse: (() -> Unit)?,
    val mode: Int,
) : () -> Unit {
    override fun invoke() {
        // Mode 0 passes true to finishAd and any other mode passes false. The chosen callback
        // always runs before finishAd.
        when (mode) {
            0 -> {
                if (flag.element) {
                    onTrue?.invoke()
                    AdScreenState.finishAd(owner, true)
                } else {
                    onFalse?.invoke()
                    AdScreenState.finishAd(owner, true)
                }
            }
            else -> {
                if (flag.element) {
                    onTrue?.invoke()
                    AdScreenState.finishAd(owner, false)
                } else {
                    onFalse?.invoke()
                    AdScreenState.finishAd(owner, false)
                }
            }
        }
    }
}
