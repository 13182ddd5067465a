/*
 * Adapts a nullable no-argument callback into a function that takes Unit, so it can be passed
 * where a (Unit) -> Unit is expected. Calling it runs the callback if one was given and does
 * nothing if it is null.
 */
package com.hm.admanagerx

class IndexedCallbackInvoker(
    private val index: Int,
    private val callback: (() -> Unit)?
) : (Unit) -> Unit {

    /**
     * The Unit argument is ignored, and every branch, including the else for any index outside 0
     * to 28, makes the same null-safe call, so a null callback is a no-op for any index.
     */
    override fun invoke(it: Unit) {
        when (index) {
            0 -> callback?.invoke()
            1 -> callback?.invoke()
            2 -> callback?.invoke()
            3 -> callback?.invoke()
            4 -> callback?.invoke()
            5 -> callback?.invoke()
            6 -> callback?.invoke()
            7 -> callback?.invoke()
            8 -> callback?.invoke()
            9 -> callback?.invoke()
            10 -> callback?.invoke()
            11 -> callback?.invoke()
            12 -> callback?.invoke()
            13 -> callback?.invoke()
            14 -> callback?.invoke()
            15 -> callback?.invoke()
            16 -> callback?.invoke()
            17 -> callback?.invoke()
            18 -> callback?.invoke()
            19 -> callback?.invoke()
            20 -> callback?.invoke()
            21 -> callback?.invoke()
            22 -> callback?.invoke()
            23 -> callback?.invoke()
            24 -> callback?.invoke()
            25 -> callback?.invoke()
            26 -> callback?.invoke()
            27 -> callback?.invoke()
            28 -> callback?.invoke()
            else -> callback?.invoke()
        }
    }
}
