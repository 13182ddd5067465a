/*
 * Inflates the drag-and-drop tip layout with no parent and keeps its root and close button, which
 * is looked up once when the binding is built.
 */
package app.ads2

import android.view.LayoutInflater
import android.view.View
import androidx.viewbinding.ViewBinding
import com.syneza.cam.scanner.free.R

/** Binding of the merge screen's drag-and-drop tip (`layout/popup_drag_hint.xml`): its close button. */
class PopupDragHintBinding private constructor(private val rootView: View) : ViewBinding {
    /**
     * Assigning to a non-null type means a layout without closeButton fails here, not at first
     * use.
     */
    val closeButton: View = rootView.findViewById(R.id.closeButton)

    override fun getRoot(): View = rootView

    companion object {
        /**
         * The private constructor makes this the only way to create the binding.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): PopupDragHintBinding =
            PopupDragHintBinding(inflater.inflate(R.layout.popup_drag_hint, null, false))
    }
}
