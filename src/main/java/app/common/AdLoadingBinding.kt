package app.common

import android.view.View
import androidx.viewbinding.ViewBinding

/** Binding of a sheet's ad loading placeholder (the exit sheet's loading view); it looks up no child. */
class AdLoadingBinding(private val rootView: View) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun bind(view: View): AdLoadingBinding = AdLoadingBinding(view)
    }
}
