package binding

import android.view.View
import androidx.viewbinding.ViewBinding

/**
 * The list screens' binding (R8 merged several layouts into it; [variant] tells which filled the
 * slots). Variant 6 is the print screen: the ad container, the empty text, the progress bar, the
 * PDF list and the toolbar binding. Callers read the slots under their own layout's names and cast
 * them.
 */
class IncludeBinding(
    @JvmField val rootView: View,
    @JvmField val first: Any,
    @JvmField val second: Any,
    @JvmField val third: Any,
    @JvmField val fourth: Any,
    @JvmField val fifth: Any,
    @JvmField val variant: Int,
) : ViewBinding {
    override fun getRoot(): View = rootView

    val container: Any get() = first
    val printPdfEmptyTv: Any get() = second
    val printPdfProgressBar: Any get() = third
    val recycler: Any get() = fourth
    val printPdfRecycler: Any get() = fourth
    val toolbar: Any get() = fifth
}
