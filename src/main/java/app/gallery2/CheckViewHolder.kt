/*
 * Holds one grid cell's CheckView badge and selection overlay; the badge is made countable and
 * sized to 24 dp once, when the holder is built.
 */
package app.gallery2

import com.syneza.cam.scanner.free.R
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.zhihu.matisse.internal.ui.widget.CheckView

class CheckViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val checkView: CheckView = itemView.findViewById(R.id.check_view)
    val selectionOverlay: View = itemView.findViewById(R.id.selection_overlay)
    init {
        checkView.setCountable(true)
        checkView.setSizeDp(24f)   // 24 dp
    }
}
