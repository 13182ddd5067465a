/*
 * Bottom-sheet dialog that lets the user pick a compression level for one file. onCreate inflates
 * the layout and throws at once if a required view is missing. It then wraps the views in a
 * MultiStateBinding and fills in the file name, clamped size, thumbnail and three level rows. Each
 * row gets its title and size strings from a fixed table and a click action carrying its level,
 * and updateSelection recolours the rows so only the chosen one is highlighted. onStart expands
 * the enclosing sheet, and two further views get PdfLoadable click handlers.
 */
package app.datastore.mapping

import app.pdf3.formatFileSize
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import ads.ClickAction
import androidx.core.content.ContextCompat
import app.compression.CompressionLevel
import app.core.DispatchingLambda
import app.pdf3.expandBottomSheet
import app.reader.ActionDispatcher
import app.ui.binding.MultiStateBinding
import app.ui.binding.TextPairBinding
import app.util8.ViewUtils
import com.bumptech.glide.Glide
import app.task.AppDialog
import androidx.viewbinding.ViewBindings
import java.io.File
import kotlin.math.max

class CompressLevelDialog(
    context: Context,
    val fileName: String,
    val originalSize: Long,
    val thumbPath: String?,
    initialLevel: CompressionLevel,
    val onLevelChosen: DispatchingLambda?,
    val onCompress: ActionDispatcher,
) : AppDialog(context, 2132017165) {

    /**
     * Assigned in onCreate. Reading binding or rows earlier, including calling updateSelection
     * before the dialog is created, throws UninitializedPropertyAccessException.
     */
    lateinit var binding: MultiStateBinding
    lateinit var rows: List<Pair<CompressionLevel, TextPairBinding>>
    /**
     * Starts at initialLevel and is the level highlighted when onCreate finishes.
     */
    var selectedLevel = initialLevel

    /**
     * Looks up the three colours on each call, then walks every row. The row whose level equals
     * level is marked selected with both labels in selectedTint; the others lose selection and use
     * secondaryText and normalText. A level matching no row leaves every row unselected.
     */
    fun updateSelection(level: CompressionLevel) {
        val selectedTint = ContextCompat.getColor(context, 2131099762)
        val secondaryText = ContextCompat.getColor(context, 2131099707)
        val normalText = ContextCompat.getColor(context, 2131099907)
        for ((rowLevel, rowBinding) in rows) {
            val selected = rowLevel == level
            rowBinding.root.isSelected = selected
            rowBinding.firstLabel.setTextColor(if (selected) selectedTint else secondaryText)
            rowBinding.secondLabel.setTextColor(if (selected) selectedTint else normalText)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val inflated = layoutInflater.inflate(2131558715, null as ViewGroup?, false)
        val cancelButton = ViewBindings.findChildViewById<View>(inflated, 2131362065) as TextView?
            ?: throw NullPointerException("Missing required view with ID: " + inflated.resources.getResourceName(2131362065))
        val confirmButton = ViewBindings.findChildViewById<View>(inflated, 2131362066) as TextView?
            ?: throw NullPointerException("Missing required view with ID: " + inflated.resources.getResourceName(2131362066))
        val thumbnail = ViewBindings.findChildViewById<View>(inflated, 2131362978) as ImageView?
            ?: throw NullPointerException("Missing required view with ID: " + inflated.resources.getResourceName(2131362978))
        // This view and the two text views after fileSizeText are only checked for presence; their
        // references are not kept.
        ViewBindings.findChildViewById<View>(inflated, 2131363145) as LinearLayout?
            ?: throw NullPointerException("Missing required view with ID: " + inflated.resources.getResourceName(2131363145))
        val firstRowView = ViewBindings.findChildViewById<View>(inflated, 2131363575)
            ?: throw NullPointerException("Missing required view with ID: " + inflated.resources.getResourceName(2131363575))
        val firstRow = TextPairBinding.bind(firstRowView)
        val secondRowView = ViewBindings.findChildViewById<View>(inflated, 2131363576)
            ?: throw NullPointerException("Missing required view with ID: " + inflated.resources.getResourceName(2131363576))
        val secondRow = TextPairBinding.bind(secondRowView)
        val thirdRowView = ViewBindings.findChildViewById<View>(inflated, 2131363577)
            ?: throw NullPointerException("Missing required view with ID: " + inflated.resources.getResourceName(2131363577))
        val thirdRow = TextPairBinding.bind(thirdRowView)
        val fileNameText = ViewBindings.findChildViewById<View>(inflated, 2131364163) as TextView?
            ?: throw NullPointerException("Missing required view with ID: " + inflated.resources.getResourceName(2131364163))
        val fileSizeText = ViewBindings.findChildViewById<View>(inflated, 2131364164) as TextView?
            ?: throw NullPointerException("Missing required view with ID: " + inflated.resources.getResourceName(2131364164))
        ViewBindings.findChildViewById<View>(inflated, 2131364166) as TextView?
            ?: throw NullPointerException("Missing required view with ID: " + inflated.resources.getResourceName(2131364166))
        ViewBindings.findChildViewById<View>(inflated, 2131364170) as TextView?
            ?: throw NullPointerException("Missing required view with ID: " + inflated.resources.getResourceName(2131364170))
        // The inflated root itself must be a LinearLayout, otherwise this cast throws
        // ClassCastException.
        val root = inflated as LinearLayout
        binding = MultiStateBinding(
            root, cancelButton, confirmButton, thumbnail,
            firstRow, secondRow, thirdRow, fileNameText, fileSizeText, 7,
        )
        setContentView(root)

        // Fixes the row order LOW, MEDIUM, HIGH, which both the label loop and updateSelection
        // follow. The size set just after is clamped first, so an originalSize of -1 is formatted
        // from "0".
        rows = listOf(
            *arrayOf(
                Pair(CompressionLevel.LOW, binding.tertiaryView as TextPairBinding),
                Pair(CompressionLevel.MEDIUM, binding.detailView as TextPairBinding),
                Pair(CompressionLevel.HIGH, binding.extraView as TextPairBinding),
            ),
        )

        (binding.footerView as TextView).text = fileName
        (binding.badgeView as TextView).setText((max(originalSize, 0L).toString()).formatFileSize())

        // A null or blank path skips Glide and shows the fallback image directly. A path whose
        // file cannot be loaded shows the same image through error.
        val path = thumbPath?.takeIf { !it.isBlank() }
        if (path != null) {
            Glide.with(binding.secondaryView as ImageView).`as`(Drawable::class.java)
                .load(File(path))
                .placeholder(2131231942)
                .error(2131231942)
                .into(binding.secondaryView as ImageView)
        } else {
            (binding.secondaryView as ImageView).setImageResource(2131231942)
        }

        // Every level used in rows has an entry here, so getValue below never throws
        // NoSuchElementException.
        val titleLabels = mapOf(*arrayOf(
                Pair(CompressionLevel.LOW, Pair(2131951908, 2131951909)),
                Pair(CompressionLevel.MEDIUM, Pair(2131951912, 2131951913)),
                Pair(CompressionLevel.HIGH, Pair(2131951910, 2131951911)),
            ), )
        for ((rowLevel, rowBinding) in rows) {
            val (titleRes, sizeRes) = titleLabels.getValue(rowLevel) as Pair<Int, Int>
            rowBinding.firstLabel.setText(titleRes)
            rowBinding.secondLabel.setText(sizeRes)
            // Each row's click action is built with this dialog and that row's level.
            ViewUtils.setOnClick(rowBinding.root, ClickAction(8, this, rowLevel))
        }
        updateSelection(selectedLevel)

        ViewUtils.setOnClick(binding.titleView as TextView, PdfLoadable(this, /* kind = 0 */ 0))
        ViewUtils.setOnClick(binding.primaryView as TextView, PdfLoadable(this, /* kind = 1 */ 1))
    }

    /**
     * Runs on every start. The content root's parent is passed to expandBottomSheet only when it
     * is a View; otherwise nothing happens.
     */
    override fun onStart() {
        super.onStart()
        ((binding.rootView as LinearLayout).parent as? View)?.let(::expandBottomSheet)
    }
}
