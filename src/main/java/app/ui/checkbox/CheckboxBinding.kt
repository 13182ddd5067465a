package app.ui.checkbox

import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.viewbinding.ViewBinding
import com.syneza.cam.scanner.free.R

/** Binding of the delete dialog's checkbox row (layout layout_checkbox, included as `checkbox`): the row and its check icon. */
class CheckboxBinding(private val rootView: LinearLayout, val checkIcon: AppCompatImageView) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun bind(view: View): CheckboxBinding =
            CheckboxBinding(view as LinearLayout, view.findViewById(R.id.checkIcon))
    }
}
