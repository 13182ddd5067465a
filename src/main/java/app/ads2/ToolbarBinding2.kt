package app.ads2

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.syneza.cam.scanner.free.R

/**
 * View binding shared by several small layouts, each a root and three views. [variant] tells which:
 * 0 the screens' toolbar (title, back, action icon; [bind]), 1 the OK message dialog (title, message,
 * OK; [inflate]), 7 the pages screen (list, toolbar, convert button), 8 the watermark type dialog
 * (cancel, image row, text row), 9 the date format picker and 10 the font picker (cancel, done, list), 14 the signature file
 * row (action area, container, image), 15 the signature screen's and its editors' toolbar (the Toolbar, its save or done text). Callers name the three views after their own layout, so each
 * slot is read under those names; a name read on another variant's binding fails its cast.
 */
class ToolbarBinding2(
    @JvmField val variant: Int,
    @JvmField val rootView: View,
    @JvmField val first: View,
    @JvmField val second: View,
    @JvmField val third: View,
) : ViewBinding {
    override fun getRoot(): View = rootView

    val rootLayout: View get() = rootView

    val titleText: TextView get() = first as TextView
    val titleView: TextView get() = first as TextView
    val title: View get() = first
    val secondary: View get() = first
    val rvPages: RecyclerView get() = first as RecyclerView
    val cancelButton: View get() = first
    val cancelView: View get() = first
    val actionArea: View get() = first

    val messageText: TextView get() = second as TextView
    val backButton: View get() = second
    val back: View get() = second
    val backIcon: View get() = second
    val tertiary: View get() = second
    val toolbar: Toolbar get() = second as Toolbar
    val toolbarView: View get() = second
    val imageWatermarkRow: View get() = second
    val doneView: View get() = second
    val container: View get() = second

    val okButton: View get() = third
    val infoButton: View get() = third
    val optionButton: View get() = third
    val actionIcon: View get() = third
    val searchToolbarIv: View get() = third
    val more: View get() = third
    val quaternary: View get() = third
    val tvConvertToPdf: View get() = third
    val textWatermarkRow: View get() = third
    val itemsContainer: LinearLayout get() = third as LinearLayout
    val image: View get() = third
    val actionText: TextView get() = third as TextView
    val actionButton: View get() = third
    val doneButton: View get() = third
    val doneTv: View get() = third

    companion object {
        /** Binds a toolbar include: its title, back button and action icon. */
        @JvmStatic
        fun bind(view: View): ToolbarBinding2 = ToolbarBinding2(
            0, view, require(view, R.id.tvToolbarTitle), require(view, R.id.ivBack), require(view, R.id.more)
        )

        /** Inflates the OK message dialog (no parent; the dialog takes the root). */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ToolbarBinding2 {
            val view = inflater.inflate(R.layout.dialog_ok_message, null, false)
            return ToolbarBinding2(
                1, view, require(view, R.id.titleText), require(view, R.id.messageText), require(view, R.id.okBtn)
            )
        }

        private fun require(root: View, id: Int): View = ViewBindings.findChildViewById<View>(root, id)
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
    }
}
