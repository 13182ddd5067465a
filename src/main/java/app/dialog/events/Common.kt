package app.dialog.events

import app.core.BaseEffect as a_2

/**
 * Wraps an a_2 so it can travel on the view model's Effect flow.
 */
data class Common(val effect: a_2) : Effect()

/** The name the screens' collectors use. */
typealias CommonEffect = Common
