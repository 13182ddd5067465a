package app.views

import android.view.View
import app.util8.ViewUtils

/* The extension forms of ViewUtils that the list pages import as app.views.*. */

fun View.show() = ViewUtils.show(this)

fun View.hide() = ViewUtils.hide(this)

fun View.visibleIf(visible: Boolean) = if (visible) ViewUtils.show(this) else ViewUtils.hide(this)

fun View.setSafeOnClickListener(action: () -> Any?) = ViewUtils.setSafeOnClickListener(this, action)
