package app.binding

import android.view.View
import androidx.viewbinding.ViewBinding

/** Binding of a layout whose code uses only its root view; variant names the layout it was made from. */
class RootViewBinding(private val rootView: View, val variant: Int) : ViewBinding {
    override fun getRoot(): View = rootView
}
