/*
 * Row holder for a RecyclerView whose MaterialButton is looked up once, when the holder is
 * created.
 */
package app.ui.holder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton

class ButtonViewHolder(
    itemView: View,
) : RecyclerView.ViewHolder(
    itemView,
) {
    val button: MaterialButton =
        itemView.findViewById(2131362072)
}
