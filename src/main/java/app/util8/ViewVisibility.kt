package app.util8

import android.view.View

/*
 * The extension forms of ViewUtils.postVisible / postGone that the callers import as
 * `app.util8.postVisible` and `app.util8.postGone`: the change is posted, so it lands on the UI
 * thread after the pending messages.
 */

fun View.postVisible() {
    post { visibility = View.VISIBLE }
}

fun View.postGone() {
    post { visibility = View.GONE }
}

/* The extension forms of ViewUtils.show / hide / setOnClick that the settings screen imports. */

fun View.visible() = ViewUtils.show(this)

fun View.hide() = ViewUtils.hide(this)

fun View.setOnClick(onClick: () -> Unit) = ViewUtils.setOnClick(this, onClick)

/** Edge to edge: the screen draws under a transparent status bar (ViewUtils.makeStatusBarTransparent). */
fun android.view.Window.setSystemUI() = ViewUtils.makeStatusBarTransparent(this)
fun View.setVisibilityPosted(isVisible: Boolean) = ViewUtils.setVisibilityPosted(this, isVisible)
