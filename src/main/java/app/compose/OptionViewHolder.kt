package app.compose

import android.view.View
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView

/** A row of the feature sheet's option list: the option's button is the row itself. */
class OptionViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val button: Button = view as Button
}
