/*
 * On dismiss, the callback gets true only when invokeOnDismiss is set and the shared dismissedFlag
 * is still false, and both kind branches behave the same. The flag is only read here, so whoever
 * else holds the BooleanRef decides whether the callback fires.
 */
package app.pdf3

import android.content.DialogInterface
import kotlin.jvm.internal.Ref

class ConditionalDismissListener(
    private val invokeOnDismiss : Boolean,
    private val dismissedFlag   : Ref.BooleanRef,
    private val callback        : (Boolean) -> Unit,
    private val kind            : Int
) : DialogInterface.OnDismissListener {

    override fun onDismiss(dialog: DialogInterface?) {
        when (kind) {
            0 -> {
                if (!(invokeOnDismiss && !dismissedFlag.element)) {
                    return
                }

                callback.invoke(true)
            }
            else -> {
                if (!(invokeOnDismiss && !dismissedFlag.element)) {
                    return
                }

                callback.invoke(true)
            }
        }
    }
}
