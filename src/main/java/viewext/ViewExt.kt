package viewext

import android.view.View
import app.util8.ViewUtils

/** A click listener that lets one tap through at a time (ViewUtils' single-click guard). */
fun View.onSingleClick(action: () -> Any?) = ViewUtils.setOnSingleClickListener(this, action)
