package bindings

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.syneza.cam.scanner.free.R

/** The result screens' bottom sheet: Save and Open side by side, or one full-width Open. */
class SaveOpenBinding(private val rootView: View) : ViewBinding {
    val llSaveAndOpen: LinearLayout = rootView.findViewById(R.id.llSaveAndOpen)
    val twSave: TextView = rootView.findViewById(R.id.twSave)
    val twOpen: TextView = rootView.findViewById(R.id.twOpen)
    val twOpenFullWidth: TextView = rootView.findViewById(R.id.twOpenFullWidth)

    /** The sheet's Open button; the full-width Open passes its tap on to it. */
    val container: TextView get() = twOpen

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun bind(view: View) = SaveOpenBinding(view)
    }
}
