package overlay

import android.view.View

/** The dimmed overlay of a highlighted hint: it takes the taps, so the screen below is not touched. */
class OverlayClickListener(private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
    }
}
