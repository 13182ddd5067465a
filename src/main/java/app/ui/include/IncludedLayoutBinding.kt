package app.ui.include

import android.view.View
import androidx.viewbinding.ViewBinding

/** The More tools sheet's included block, bound from its root (the sheet reads none of its views). */
class IncludedLayoutBinding(private val rootView: View) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun bind(view: View): IncludedLayoutBinding = IncludedLayoutBinding(view)
    }
}
