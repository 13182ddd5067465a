package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.syneza.cam.scanner.free.R

/** Views of one row of the language list: the flag, the language's name and the check mark of the chosen one. */
class ItemLanguageBinding(
    private val rootView: View,
    val tvLanguageName: TextView,
    val ivFlag: ImageView,
    val ivCheckMark: ImageView,
) : ViewBinding {
    override fun getRoot(): View = rootView

    /** The merged binding's image-to-PDF row (`layout_item_image_pdf`): its counter, remove cross and thumbnail. */
    constructor(root: View, card: View, counter: TextView, remove: ImageView, thumbnail: ImageView) : this(root, counter, remove, thumbnail)
    val imageToPdfCounterTv get() = tvLanguageName
    val imageToPdfRemoveIv get() = ivFlag
    val imageToPdfThumbnailIV get() = ivCheckMark

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ItemLanguageBinding {
            val view = inflater.inflate(R.layout.item_language, parent, attachToParent)
            return ItemLanguageBinding(
                view,
                view.findViewById(R.id.tv_language_name),
                view.findViewById(R.id.iv_flag),
                view.findViewById(R.id.iv_check_mark),
            )
        }
    }
}
