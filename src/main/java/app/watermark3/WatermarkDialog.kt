/*
 * Shows a dialog that offers text or image watermarking and, once one is chosen, starts the
 * watermark editor for the given file. onCreate inflates the layout, checks that the cancel button
 * and both rows exist, wraps them in a binding and wires the clicks. Each row calls
 * launchWatermark, which builds the intent, runs onOptionSelected, passes the intent to onLaunch
 * and then dismisses the dialog.
 */
package app.watermark3

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.ads2.ToolbarBinding2
import app.task.AppDialog
import app.util8.ViewUtils
import app.watermark2.WatermarkType
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.watermark.activity.AddWatermarkActivity

class WatermarkDialog(
    context: Context,
    private val filePath: String?,
    private val external: Boolean = true,
    private val folderId: String? = null,
    private val lockedSourcePath: String? = null,
    private val password: String? = null,
    private val onLaunch: (Intent) -> Unit = { context.startActivity(it) },
    private val onOptionSelected: () -> Unit = {}
) : AppDialog(context, R.style.DialogNew) {
    // Assigned in onCreate; reading it before then throws.
    private lateinit var binding: ToolbarBinding2

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = getLayoutInflater().inflate(R.layout.dialog_watermark_main, null as ViewGroup?, false)
        // Each required view is looked up, and a missing one fails at once with an exception
        // naming its resource ID.
        val cancelButton = view.findViewById<TextView>(R.id.cancel_button)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.cancel_button))
        val imageWatermarkRow = view.findViewById<LinearLayout>(R.id.image_watermark_row)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.image_watermark_row))
        val textWatermarkRow = view.findViewById<LinearLayout>(R.id.text_watermark_row)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.text_watermark_row))

        // The root view must be a LinearLayout; otherwise this cast throws.
        val linearLayout = view as LinearLayout
        binding = ToolbarBinding2(
            8,
            linearLayout,
            cancelButton,
            imageWatermarkRow,
            textWatermarkRow
        )

        setContentView(linearLayout)

        ViewUtils.setOnClick(binding.textWatermarkRow as LinearLayout) {
            launchWatermark(WatermarkType.TEXT)
        }

        ViewUtils.setOnClick(binding.imageWatermarkRow as LinearLayout) {
            launchWatermark(WatermarkType.IMAGE)
        }

        (binding.cancelButton as TextView).visibility = View.GONE
        // The cancel button is hidden, so this dismiss handler runs only if something makes the
        // button visible again.
        ViewUtils.setOnClick(binding.cancelButton as TextView) {
            dismiss()
        }
    }

    // filePath and external are always put, but the optional values are added only when non-null,
    // so the activity finds those extras absent rather than null.
    fun launchWatermark(source: WatermarkType) {
        val intent = Intent(context, AddWatermarkActivity::class.java).apply {
            putExtra("extra_watermark_source", source.name)
            putExtra("extra_watermark_file_path", filePath)
            putExtra("extra_watermark_is_external", external)
            folderId?.let { putExtra("folder_id", it) }
            lockedSourcePath?.let { putExtra("extra_watermark_locked_source_path", it) }
            password?.let { putExtra("extra_watermark_password", it) }
        }
        // The callback runs before the launch, and the dialog is dismissed last.
        onOptionSelected()
        onLaunch(intent)
        dismiss()
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
