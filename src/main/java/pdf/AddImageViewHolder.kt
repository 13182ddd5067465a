package pdf

import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView

/** The image list's trailing add card (`item_adapter_photo_to_pdf_add`); in no file, written from its caller. */
class AddImageViewHolder(view: LinearLayout) : RecyclerView.ViewHolder(view)
