/*
 * Wraps a BaseEffect so it can be sent as an OverallEvent.
 */
package app.iap4

import app.core.BaseEffect

data class Common(
    val effect: BaseEffect
) : OverallEvent()
