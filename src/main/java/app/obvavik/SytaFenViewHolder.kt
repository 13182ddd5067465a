/*
 * Caches the child views of one card item, read from its view binding when the holder is created,
 * so a RecyclerView adapter can bind each row without looking the views up again.
 */
package app.obvavik

import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.CardItemBinding

class SytaFenViewHolder(binding: CardItemBinding) : RecyclerView.ViewHolder(binding.root) {

    val folderName : TextView = binding.sytaFenFolderName
    val thumbnail : ImageView = binding.sytaFenThumbnail
    val title : TextView = binding.sytaFenTitle
    val date : TextView = binding.sytaFenDate
    val container : ConstraintLayout = binding.sytaFenCl
    val lockIcon : ImageView = binding.lockIv


}
