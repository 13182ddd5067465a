package app.loading

import android.view.View
import android.widget.LinearLayout
import watermark.ui.AppBindings

/** The Folders page's loading row (primary: the row), as the merged [AppBindings]. */
object LoadingBinding {
    @JvmStatic
    fun bind(view: View): AppBindings = AppBindings(view as LinearLayout, null, null, null, null, 33)
}
