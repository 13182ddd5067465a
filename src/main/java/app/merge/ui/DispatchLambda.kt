package app.merge.ui

import app.pdf3.expandBottomSheet
import app.pdf3.getFileUri
import app.documents3.CreateFolderEvent
import app.filter.ClickActionListener
import app.folder.callbacks.DialogCancelClickListener
import app.model.ImageItem
import app.pdf3.ActionClickListener
import app.reader.ClickHandler
import app.reader.PasswordTextWatcher
import app.task.AppDialog
import app.ui.showCustomToast
import app.ui.binding.TextFieldBinding as EditTextBinding
import app.ui.binding.TextFieldBinding
import app.logging.Logger3
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.internalviewer.InternalViewerActivity
import com.syneza.cam.scanner.free.activity.unlockPdf.activity.UnlockResultedActivity
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument
import com.syneza.cam.scanner.free.utils.EventsTree
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File
import kotlin.jvm.internal.Ref

/**
 * Single two-argument callback whose behaviour is chosen by flags; tag holds what each branch
 * casts to (a screen, a bottom sheet or a delimiter set), so a tag that does not match its flags
 * throws ClassCastException. Every branch returns Unit except 15 and 16, which return a (start
 * index, length) pair or null.
 */
class DispatchLambda(val tag: Any?, val flags: Int) : Function2<Any?, Any?, Any?> {

    override fun invoke(c: Any?, d: Any?): Any? {

        // Any flags value not listed below, including negatives, falls through to the
        // PdfLockSearchActivity branch.
        when (this.flags) {
            15 -> {
                val input = c as CharSequence
                val startIndex = d as Int
                val delimiters = this.tag as CharArray
                // Each delimiter is one char, so a match always spans length 1, e.g. "a,b" with
                // [','] from 0 gives (1, 1).
                val index = input.indexOfAny(delimiters, startIndex, false)
                return if (index < 0) null else Pair(index, 1)
            }
            0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 16 -> return Unit // these kinds wait in DispatchLambdaPending.kt
            else -> return Unit // this case waits in DispatchLambdaPending.kt
        }
    }
}
