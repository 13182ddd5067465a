package pdfviewer

import android.content.Context
import android.content.SharedPreferences
import androidx.appcompat.app.AlertDialog
import app.di.RenameConfirmClickListener
import app.documents5.HomeViewModel
import app.model.ImageItem
import app.pdf3.isContinuousPages
import com.syneza.cam.scanner.free.R

/**
 * The outside viewer's options sheet (its toolbar's three dots): merge, split, lock or unlock (as
 * the file is protected), the other reading mode, night mode, the page thumbnails, go to page and
 * the file's details. A choice goes to [onOption]; the sheet closes.
 */
class FileOptionsDialog(
    private val context: Context,
    val file: ImageItem,
    val viewModel: HomeViewModel,
    private val isLocked: Boolean,
    private val preferences: SharedPreferences,
    val hasPassword: Boolean,
    val isProtected: Boolean,
    private val onOption: (Any?) -> Any?,
) {
    fun show() {
        val options = listOf(
            RenameConfirmClickListener.MERGE_PDF to context.getString(R.string.merge_pdf),
            RenameConfirmClickListener.SPLIT_PDF to context.getString(R.string.split_pdf),
            if (isLocked) RenameConfirmClickListener.UNLOCK_PDF to context.getString(R.string.unlock_pdf)
            else RenameConfirmClickListener.LOCK_PDF to context.getString(R.string.lock_pdf),
            RenameConfirmClickListener.PAGE_BY_PAGE to context.getString(
                if (preferences.isContinuousPages) R.string.page_pager else R.string.continuous_scrolling
            ),
            RenameConfirmClickListener.DAY_NIGHT_MODE to context.getString(R.string.options_night_mode),
            RenameConfirmClickListener.THUMBNAIL_VIEW to context.getString(R.string.options_thumbnails),
            RenameConfirmClickListener.GOTO_PAGE to context.getString(R.string.options_go_to_page),
            RenameConfirmClickListener.FILE_INFO to context.getString(R.string.options_file_info),
        )
        AlertDialog.Builder(context)
            .setItems(options.map { it.second }.toTypedArray()) { dialog, which ->
                dialog.dismiss()
                onOption(options[which].first)
            }
            .show()
    }
}
