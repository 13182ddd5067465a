package app.databinding

import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

/**
 * Binding of the sort sheet (`layout_7f0d00fa`), in the order `showSortDialog` builds it. The order group picks
 * name (first button) or date; the type group ascending (first button) or descending. `TypefaceCheckListener` reads
 * the order pair as `radioButtonDateAsc`/`radioButtonDateDesc` and the type pair as `radioButtonA2Z`/`radioButtonZ2A`.
 */
class SortDialogBinding(
    private val rootView: ConstraintLayout,
    val divider: View,
    val typeFirstButton: RadioButton,
    val typeSecondButton: RadioButton,
    val orderSecondButton: RadioButton,
    val orderFirstButton: RadioButton,
    val typeGroup: RadioGroup,
    val orderGroup: RadioGroup,
    val twCancel: TextView,
    val twDone: TextView,
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView

    val radioButtonDateAsc: RadioButton get() = orderFirstButton
    val radioButtonDateDesc: RadioButton get() = orderSecondButton
    val radioButtonA2Z: RadioButton get() = typeFirstButton
    val radioButtonZ2A: RadioButton get() = typeSecondButton
}
