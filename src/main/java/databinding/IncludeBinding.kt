package databinding

import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.syneza.cam.scanner.free.R

/**
 * Binding of the file-info popup (`layout/file_info_dialog.xml`), written from showPdfInfoDialog:
 * the name, its location's size text, the date, the size and the close button.
 */
class IncludeBinding private constructor(val rootLayout: LinearLayout) : ViewBinding {
    val titleText: TextView = rootLayout.findViewById(R.id.title_text)
    val bodyText: TextView = rootLayout.findViewById(R.id.body_text)
    val secondaryView: TextView = rootLayout.findViewById(R.id.secondary_view)
    val valueText: TextView = rootLayout.findViewById(R.id.value_text)
    val closeButton: TextView = rootLayout.findViewById(R.id.close_button)

    override fun getRoot(): LinearLayout = rootLayout

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): IncludeBinding =
            IncludeBinding(inflater.inflate(R.layout.file_info_dialog, null, false) as LinearLayout)
    }
}
