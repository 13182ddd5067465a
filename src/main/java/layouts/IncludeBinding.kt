package layouts

import android.view.View

/** A tools grid row: the root, the clickable content, the two icon slots, the background and the name. */
class IncludeBinding(
    val root: View,
    val content: View,
    val leadingView: View,
    val trailingView: View,
    val backgroundView: View,
    val labelView: View,
    val kind: Int,
)
