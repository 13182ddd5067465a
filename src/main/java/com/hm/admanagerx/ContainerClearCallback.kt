/*
 * Clears the optional container's views, then passes the received string to the optional next
 * function; every mode does the same and returns Unit.
 */
package com.hm.admanagerx

import android.widget.FrameLayout

class ContainerClearCallback(
    private val container: FrameLayout?,
    private val next: Function1<String, Any?>?,
    private val mode: Int
) : Function1<Any?, Any?> {
    override fun invoke(value: Any?): Any? {
        // A non-String argument throws ClassCastException before the container is cleared.
        val text = value as String
        when (mode) {
            0,
            1,
            2 -> {
                container?.removeAllViews()
                next?.invoke(text)
            }

            else -> {
                container?.removeAllViews()
                next?.invoke(text)
            }
        }
        return Unit
    }
}
