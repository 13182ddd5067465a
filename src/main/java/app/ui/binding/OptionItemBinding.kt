package app.ui.binding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.syneza.cam.scanner.free.R

/** One row of a viewer's options: its icon and its label. */
class OptionItemBinding(val root: View) {
    val icon: ImageView = root.findViewById(R.id.optionIcon)
    val label: TextView = root.findViewById(R.id.optionLabel)
}
