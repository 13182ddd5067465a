/*
 * Handles the signature dialog's button clicks on the owning SignatureDialogFragment, with the
 * opId fixed per listener selecting the behavior. Mode buttons switch between DRAW, TYPE and
 * IMAGE, while the delete, undo, redo and thickness buttons act on the current content. The create
 * button turns the current mode's content into a bitmap and saves it in a coroutine on
 * lifecycleScope. A saved path is handed to the FilterFragment reached through insetsController,
 * and then the dialog is dismissed.
 */
package app.signature

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.core.DispatchingLambda
import app.dialogs.FontPickerDialog
import app.dialogs.StyleDefaults
import app.editor.SaveChoiceDialog
import app.editor.action.SignRefreshSignatures
import app.filter.FilterFragment
import app.pdf3.AnalyticsLogger
import app.ui.AppUtils
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.utils.EventsTree
import fonts.FontLoader
import kotlinx.coroutines.launch

/** Click handler for the signature dialog's buttons; [opId] selects the button. */
internal class SignatureOptionClickListener(private val owner: SignatureDialogFragment, private val opId: Int) : View.OnClickListener {
    override fun onClick(v: android.view.View) {
        with(owner) {
    when (opId) {
        0 -> setMode(SignatureMode.TYPE)
        1 -> setMode(SignatureMode.IMAGE)
        2 -> {
            AnalyticsLogger.logScreenView(EventsTree, "add_signature_delete_tap")
            when (mode) {
                // Clearing undonePaths as well leaves nothing to redo; onContentChanged is fired
                // explicitly so whatever observes l sees it empty.
                SignatureMode.DRAW -> binding!!.l.apply {
                    paths.clear()
                    undonePaths.clear()
                    currentPath = null
                    invalidate()
                    onContentChanged?.invoke()
                }
                SignatureMode.TYPE -> binding!!.y.setText("")
                SignatureMode.IMAGE -> {
                    binding!!.o.setImageDrawable(null)
                    binding!!.o.visibility = View.GONE
                    binding!!.n.visibility = View.VISIBLE
                    // The bitmap is recycled only if it exists and is not already recycled;
                    // nulling the field makes a later create tap in IMAGE mode hit the error
                    // toast.
                    signatureBitmap?.takeUnless { it.isRecycled }?.recycle()
                    signatureBitmap = null
                    updateDoneButton()
                }
            }
            // Runs after every mode's branch, so the tint also refreshes for TYPE and IMAGE.
            updateUndoRedoTint()
        }
        3 -> {
            AnalyticsLogger.logScreenView(EventsTree, "add_sign_draw_undo_tap")
            binding!!.l.undo()
        }
        4 -> {
            AnalyticsLogger.logScreenView(EventsTree, "add_sign_draw_redo_tap")
            binding!!.l.redo()
        }
        5 -> {
            AnalyticsLogger.logScreenView(EventsTree, "add_sign_draw_thickness_tap")
            binding!!.t.visibility = if (binding!!.t.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        }
        6 -> {
            AnalyticsLogger.logScreenView(EventsTree, "add_sign_type_font_tap")
            // Blank or whitespace-only text becomes null, so the picker receives no text rather
            // than an empty string.
            val text = binding!!.y.text?.toString()?.trim()?.takeIf { it.isNotEmpty() }
            FontPickerDialog(requireContext(), fontResId, StyleDefaults.defaultFonts, text, DispatchingLambda(owner, 5)).show()
        }
        7 -> {
            AnalyticsLogger.logScreenView(EventsTree, "add_sign_image_import_tap")
            // Camera and gallery choices map to SignatureImportAction ids 4 and 5, which log the
            // tap and then capture or pick.
            SaveChoiceDialog(
                context = requireContext(),
                onSaveCameraClick = SignatureImportAction(owner, 4),
                onSaveGalleryClick = SignatureImportAction(owner, 5),
                heading = 1,
            ).show()
        }
        8 -> dismiss()
        9 -> {
            when (mode) {
                SignatureMode.DRAW -> AnalyticsLogger.logScreenView(EventsTree, "add_sign_draw_create_tap")
                SignatureMode.TYPE -> AnalyticsLogger.logScreenView(EventsTree, "add_sign_type_create_tap")
                SignatureMode.IMAGE -> AnalyticsLogger.logScreenView(EventsTree, "add_sign_image_create_tap")
            }
            // bmp is null when the TYPE text is blank or IMAGE has no live bitmap; in DRAW it is
            // whatever renderToBitmap returns.
            val bmp = when (mode) {
                SignatureMode.DRAW -> binding!!.l.renderToBitmap()
                SignatureMode.TYPE -> {
                    val text = binding!!.y.text?.toString()?.trim().orEmpty()
                    if (text.isNotEmpty()) {
                        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                            // Text is drawn at 120 px in the chosen color and font, falling back
                            // to Typeface.DEFAULT when loading throws or yields null.
                            color = typeColor; this.textSize = 120f
                            this.typeface = runCatching { FontLoader.load(requireContext(), fontResId) }.getOrNull() ?: Typeface.DEFAULT
                        }
                        val bounds = Rect(); paint.getTextBounds(text, 0, text.length, bounds)
                        val padding = 24
                        // Width comes from the advance width (measureText) and height from the
                        // tight glyph bounds, each plus 24 px padding per side and at least 1. For
                        // example, measureText 300 and a bounds height of 90 give a 348 x 138
                        // bitmap.
                        val width = (paint.measureText(text) + padding * 2).toInt().coerceAtLeast(1)
                        val height = (bounds.height() + padding * 2).coerceAtLeast(1)
                        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).apply {
                            // A baseline at height - padding - bounds.bottom puts the lowest glyph
                            // pixel exactly padding px above the bottom edge; with height 138 and
                            // bounds.bottom 20, the baseline is at y = 94.
                            Canvas(this).drawText(text, padding.toFloat(), (height - padding - bounds.bottom).toFloat(), paint)
                        }
                    } else null
                }
                SignatureMode.IMAGE -> signatureBitmap?.takeUnless { it.isRecycled }
            }
            if (bmp == null) AppUtils.showCustomToast(requireContext(), getString(R.string.error_create_signature), true)
            else lifecycleScope.launch {
                // Any failure while saving is treated as "no path".
                val path = runCatching {
                    signatureUseCases.saveSignatureToLibrary.signatureUC.processBitmap(bmp)
                }.getOrNull()
                if (!path.isNullOrEmpty()) {
                    // The refresh, select and place steps run only when insetsController is
                    // non-null, and its target is cast to FilterFragment. dismissAllowingStateLoss
                    // avoids an exception if the fragment's state was already saved by the time
                    // the save finishes.
                    insetsController?.let {
                        (it.target as FilterFragment).apply {
                            state.dispatch(SignRefreshSignatures, null)
                            selectSignature(path)
                            placeSignature()
                        }
                    }
                    dismissAllowingStateLoss()
                } else AppUtils.showCustomToast(requireContext(), getString(R.string.error_save_signature), true)
            }
        }
        else -> setMode(SignatureMode.DRAW)
    }
        }
    }
}
