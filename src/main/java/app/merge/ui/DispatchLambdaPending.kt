/*
 * Dispatches a two-argument call on an integer flag, with the receiver held in tag. Flag 12 takes
 * a file name and an optional path and writes them into an unlock result screen's model and header
 * texts. Flag 16 searches a character sequence from a start index for the earliest of several
 * delimiters, and returns where that delimiter begins and how long it is. Any other flag does
 * nothing and returns Unit. Each branch casts tag, c and d to the types it expects, so the object
 * must be built with the flag that matches what they really are.
 */
package app.merge.ui

import app.pdf3.expandBottomSheet
import app.pdf3.getFileUri
import app.pdf3.showKeyboardDelayed
import app.document.menu.DocumentMoreBottomSheet
import app.documents3.CreateFolderEvent
import app.filter.ClickActionListener
import app.folder.callbacks.DialogCancelClickListener
import app.format.formatPath
import app.model.ImageItem
import app.pdf3.ActionClickListener
import app.norralix.FileDeleteContinuation
import app.norralix.PdfMode
import app.reader.ClickHandler
import app.reader.PasswordTextWatcher
import app.task.AppDialog
import app.ui.showCustomToast
import app.ui.binding.TextFieldBinding as EditTextBinding
import app.ui.binding.TextFieldBinding
import app.logging.Logger3
import app.util6.AppUtils.Companion.startUriReader
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.favourite.FavouriteActivity
import com.syneza.cam.scanner.free.activity.folder.activity.MoveToFolderActivity
import com.syneza.cam.scanner.free.activity.imageToPdf.activity.ImageToPdfResultActivity
import com.syneza.cam.scanner.free.activity.imageToPdf.activity.SelectedImagesActivity
import com.syneza.cam.scanner.free.activity.internalviewer.InternalViewerActivity
import com.syneza.cam.scanner.free.activity.sytaFen.activity.PdfLockSearchActivity
import com.syneza.cam.scanner.free.activity.merge.activity.AllPdfActivity
import com.syneza.cam.scanner.free.activity.merge.activity.SearchForMergeActivity
import com.syneza.cam.scanner.free.activity.merge.activity.creadted_docs.CreatedPdfsActivity
import com.syneza.cam.scanner.free.activity.merge.activity.withoutAllFiles.PdfResultWithoutAllFilesActivity
import com.syneza.cam.scanner.free.activity.search.SearchActivity
import com.syneza.cam.scanner.free.activity.unlockPdf.activity.UnlockPdfMainActivity
import com.syneza.cam.scanner.free.activity.unlockPdf.activity.UnlockPdfSearchActivity
import com.syneza.cam.scanner.free.activity.unlockPdf.activity.UnlockResultedActivity
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument
import com.syneza.cam.scanner.free.utils.EventsTree
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File
import kotlin.jvm.internal.Ref

/** The cases of [DispatchLambda] whose classes are still out of the build; each moves back there when they come in. */
class DispatchLambdaPending(val tag: Any?, val flags: Int) : Function2<Any?, Any?, Any?> {

    /**
     * The meaning of c and d depends on the flag; a wrong type for either of them, or for tag,
     * fails with a cast exception inside the branch instead of being ignored.
     */
    override fun invoke(c: Any?, d: Any?): Any? {

        when (this.flags) {
            // 1 moved back to DispatchLambda.kt.
            // 2 moved back to DispatchLambda.kt.
            // 3 moved back to DispatchLambda.kt.
            // 5 moved back to DispatchLambda.kt.
            // 6 moved back to DispatchLambda.kt.
            // 7 moved back to DispatchLambda.kt.
            // 8 moved back to DispatchLambda.kt.
            // 9 moved back to DispatchLambda.kt.
            // 11 is in DispatchLambda.kt.
            12 -> {
                // The name must be non-null, because the cast to String rejects null, while the
                // path may be null.
                val name = c as String
                val path = d as String?
                val activity = this.tag as UnlockResultedActivity
                // Both model fields are written only when pdfModel exists, but the header texts
                // below are updated either way.
                activity.pdfModel?.dataPath = path
                activity.pdfModel?.fileName = name
                (activity.mBinding.buttonRight.subtitleText as TextView).text =
                    if (path != null) formatPath(path) else null
                (activity.mBinding.overlayBinding.titleText as TextView).text = name
                // At this point the subtitle shows the formatted path, or is cleared when the path
                // is null, and the title shows the raw name; Unit is returned because the call has
                // no result.
                return kotlin.Unit
            }
            // For input "a,b;c", start 0 and delimiters [";", ","], position 0 matches nothing. At
            // position 1, ";" fails and "," matches, so the found pair is (1, ",") and the result
            // is Pair(1, 1): start 1, length 1. Null means no delimiter occurs at or after the
            // start.
            16 -> {
                val input = c as CharSequence
                val startIndex = d as Int
                val delimiters = this.tag as List<String>
                // first delimiter found at or after startIndex, with its position
                val found: Pair<Int, String>? = run {
                    // With exactly one delimiter, a plain indexOf search from startIndex replaces
                    // the position-by-position scan.
                    if (delimiters.size == 1) {
                        val delimiter = (delimiters as Iterable<String>).single()
                        val index = input.indexOf(delimiter, startIndex, ignoreCase = false)
                        return@run if (index < 0) null else Pair(index, delimiter)
                    }
                    // A negative start is clamped to 0. The closed range runs up to input.length
                    // inclusive, so candidates are also tried at the very end, where only an empty
                    // delimiter can match.
                    val startPos = if (startIndex < 0) 0 else startIndex
                    val range = IntProgression.fromClosedRange(
                        rangeStart = startPos,
                        rangeEnd = input.length,
                        step = 1
                    )
                    if (input is String) {
                        val step = range.step
                        val last = range.last
                        // The step is always 1 here, so the scan is empty, and null is returned,
                        // only when the start lies beyond input.length.
                        if (step <= 0) {
                            if (last > startPos) return@run null
                        } else {
                            if (startPos > last) return@run null
                        }
                        var inc = startPos
                        while (true) {
                            // At each position the delimiters are tried in list order and the
                            // first that matches wins, so when one delimiter is a prefix of
                            // another, the one listed earlier is reported; ["a", "ab"] on "ab"
                            // gives length 1.
                            val delimiter = delimiters.firstOrNull { candidate ->
                                candidate.regionMatches(0, input, inc, candidate.length, false)
                            }
                            if (delimiter != null) return@run Pair(inc, delimiter)
                            // Null comes back once the last position of the range has been tried
                            // without a match.
                            if (inc == last) return@run null
                            inc += step
                        }
                    } else {
                        // The same scan as above, for inputs that are CharSequences other than
                        // String.
                        val step = range.step
                        val last = range.last
                        if (step <= 0) {
                            if (last > startPos) return@run null
                        } else {
                            if (startPos > last) return@run null
                        }
                        var inc = startPos
                        while (true) {
                            val delimiter = delimiters.firstOrNull { candidate ->
                                candidate.regionMatches(0, input, inc, candidate.length, false)
                            }
                            if (delimiter != null) return@run Pair(inc, delimiter)
                            if (inc == last) return@run null
                            inc += step
                        }
                    }
                }
                // the range is reported as start index and delimiter length
                return found?.let { Pair(it.first, it.second.length) }
            }
            else -> return Unit // moved back to DispatchLambda.kt
        }
    }
}
