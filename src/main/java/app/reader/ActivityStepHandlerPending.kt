/*
 * Handles the result of a password dialog shown while merge files are being prepared. It records
 * or skips the current file, then either continues with the next one or ends the merge. Only mode
 * 1 has behaviour. Any other mode does nothing.
 */
package app.reader

import android.content.Context
import android.view.inputmethod.InputMethodManager
import androidx.lifecycle.lifecycleScope
import app.pdf3.DialogResult
import app.model.ImageItem
import com.akexorcist.localizationactivity.ui.LocalizationActivity
import com.syneza.cam.scanner.free.activity.UriReaderActivity
import com.syneza.cam.scanner.free.activity.implicitIntents.MergePdfIntentActivity
import com.syneza.cam.scanner.free.activity.implicitIntents.ToolsActivity
import java.io.File
import kotlinx.coroutines.launch

class ActivityStepHandlerPending(
    private val activity: LocalizationActivity,
    private val item: ImageItem,
    private val mode: Int
) : Function3<DialogResult, File?, String?, Unit> {

    override fun invoke(result: DialogResult, protectedFile: File?, password: String?) {

        when (mode) {

            1 -> { // 🟢 MERGE

                val actualActivity = activity as MergePdfIntentActivity

                // The keyboard is hidden before any branch runs, but only when the window has a
                // focused view.
                val imm = actualActivity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                actualActivity.window.currentFocus?.let {
                    imm.hideSoftInputFromWindow(it.windowToken, 0)
                }

                when (result) {

                    DialogResult.ACTION_POSITIVE -> {
                        actualActivity.apply {
                            val e       = MergePdfIntentActivity.noneValue
                            // The file is added to pendingFiles with its protected copy's path and
                            // the protected flag. Then position is advanced so prepareFiles
                            // handles the next file.
                            item.protectedPath     = protectedFile?.path
                            item.passwordProtected = 1
                            pendingFiles.add(item)
                            position++
                            prepareFiles()
                        }
                    }

                    DialogResult.ACTION_NEGATIVE -> {
                        actualActivity.apply {
                            // With a single file there is nothing left to merge, so the error
                            // coroutine runs. With more files, only this one is skipped.
                            if (fileCount == 1) {
                                lifecycleScope.launch {
                                    mergePdfErrorCoroutine(actualActivity)
                                }
                            } else {
                                position++
                                prepareFiles()
                            }
                        }
                    }

                    DialogResult.ACTION_NEUTRAL -> {
                        actualActivity.apply {
                            // The neutral button runs the same single-file check as negative, but
                            // ends through the exit coroutine instead.
                            if (fileCount == 1) {
                                lifecycleScope.launch {
                                    mergePdfExitCoroutine(actualActivity)
                                }
                            } else {
                                position++
                                prepareFiles()
                            }
                        }
                    }
                }
            }

        }
    }
}
