package app.dialog.events

import android.support.v4.media.session.a_2

/**
 * Wraps an a_2 so it can travel on the view model's Effect flow.
 */
data class Common(val effect: a_2) : Effect()
