/*
 * Caches a search result card's child views, each cast from the ViewStateHolder binding once at
 * construction, so binding code can set them without repeated lookups. The CardView root is the
 * item view and is also kept in its own field.
 */
package app.cropping

import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import app.ui.bind.ViewStateHolder

class SearchResultViewHolder(pItemBinding: ViewStateHolder) : RecyclerView.ViewHolder(pItemBinding.root as CardView) {

    /*  View reference  */

    val thumbnail:      ImageView       = pItemBinding.icThumbnail as ImageView
    val titleText:      TextView        = pItemBinding.tvTitleSearch as TextView
    val dateText:       TextView        = pItemBinding.tvDateSearch as TextView
    val root:           CardView        = pItemBinding.root as CardView
    val lockIcon:       ImageView       = pItemBinding.lockIv as ImageView
    val folderThumb:    ImageView       = pItemBinding.ivFolderThumb2 as ImageView

}
