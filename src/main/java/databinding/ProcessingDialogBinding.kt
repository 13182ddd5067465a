/*
 * Inflates the download dialog with no parent and resolves its title, message, progress bar and
 * percentage text eagerly. percentText is a second reference to the same TextView as tvProgress,
 * so writing through either name updates the one view.
 */
package databinding

import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.syneza.cam.scanner.free.R

/**
 * Binding of the OCR screen's language-pack download dialog (`layout/dialog_ocr_processing.xml`); the helpers'
 * `percentText` is `tvProgress`; fields named after the layout ids.
 */
class ProcessingDialogBinding private constructor(private val rootView: LinearLayout) : ViewBinding {
    val tvTitle: TextView = rootView.findViewById(R.id.tvTitle)
    val tvMessage: TextView = rootView.findViewById(R.id.tvMessage)
    val progressIndicator: ProgressBar = rootView.findViewById(R.id.progressIndicator)
    val tvProgress: TextView = rootView.findViewById(R.id.tvProgress)
    /**
     * This must follow tvProgress. Placed above it, it would capture null during initialization.
     */
    val percentText = tvProgress

    override fun getRoot(): LinearLayout = rootView

    companion object {
        /**
         * JvmStatic lets Java callers write ProcessingDialogBinding.inflate(...) directly.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ProcessingDialogBinding =
            ProcessingDialogBinding(inflater.inflate(R.layout.dialog_ocr_processing, null, false) as LinearLayout)
    }
}
