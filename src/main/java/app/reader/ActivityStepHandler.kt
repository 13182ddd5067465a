/*
 * Handles the unlock-password dialog's result for one PDF item and moves the host activity on to
 * its next step. It is a three-argument function object, which readerActionCoroutine passes to
 * showUnlockPdfDialog. Mode 0 drives UriReaderActivity, mode 1 does nothing, and any other mode
 * drives ToolsActivity. In both active modes the soft keyboard is hidden first. A positive result
 * stores the password text and the protected file's path, adds the item and continues. Negative
 * and neutral results end the flow when exactly one file is pending, and otherwise continue
 * without adding the item.
 */
package app.reader

import android.content.Context
import android.view.inputmethod.InputMethodManager
import androidx.lifecycle.lifecycleScope
import app.pdf3.DialogResult
import app.model.ImageItem
import com.akexorcist.localizationactivity.ui.LocalizationActivity
import com.syneza.cam.scanner.free.activity.UriReaderActivity
import com.syneza.cam.scanner.free.activity.implicitIntents.ToolsActivity
import java.io.File
import kotlinx.coroutines.launch
import app.pdfintent.finishActivity
import app.pdfintent.finishWithMessage

/**
 * The mode must match the activity's concrete type, because the casts below throw
 * ClassCastException on a mismatch.
 */
class ActivityStepHandler(
    private val activity: LocalizationActivity,
    private val item: ImageItem,
    private val mode: Int
) : Function3<DialogResult, File?, String?, Unit> {

    /**
     * Either protectedFile or password may be null. A null password is stored through orEmpty
     * rather than as null.
     */
    override fun invoke(result: DialogResult, protectedFile: File?, password: String?) {

        when (mode) {

            0 -> { // 🔵 READER

                val actualActivity = activity as UriReaderActivity

                // The keyboard is hidden using the focused view's window token, and this is
                // skipped when no view has focus.
                val imm = actualActivity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                actualActivity.window.currentFocus?.let {
                    imm.hideSoftInputFromWindow(it.windowToken, 0)
                }

                when (result) {

                    // The item is marked protected, with a null path if no file came back.
                    // retryCount is raised before loadPdfModels runs, so that call already sees
                    // the new count.
                    DialogResult.ACTION_POSITIVE -> {
                        actualActivity.apply {
                            pdfPath        = password.orEmpty()
                            item.protectedPath     = protectedFile?.path
                            item.passwordProtected = 1
                            pdfModelList.add(item)
                            retryCount++
                            loadPdfModels()
                        }
                    }

                    DialogResult.ACTION_NEGATIVE -> {
                        actualActivity.apply {
                            // With pendingCount equal to 1, readerDelayedToastCoroutine waits 200
                            // ms, shows a preparing toast and finishes the flow. Any other count
                            // skips this item and reloads.
                            if (pendingCount == 1) {
                                lifecycleScope.launch {
                                    readerDelayedToastCoroutine(actualActivity)
                                }
                            } else {
                                retryCount++
                                loadPdfModels()
                            }
                        }
                    }

                    DialogResult.ACTION_NEUTRAL -> {
                        actualActivity.apply {
                            // Unlike the negative case, a single pending file ends the flow
                            // through readerInitCoroutine2, which shows no toast.
                            if (pendingCount == 1) {
                                lifecycleScope.launch {
                                    readerInitCoroutine2(actualActivity)
                                }
                            } else {
                                retryCount++
                                loadPdfModels()
                            }
                        }
                    }
                    else -> {}
                }
            }

            1 -> {} // this mode waits in ActivityStepHandlerPending.kt
            else -> { // 🔴 TOOLS

                // For tools screens the same pattern applies to outputFileName, pdfModels,
                // selectedFileCount and launchPendingAction.
                val actualActivity = activity as ToolsActivity

                val imm = actualActivity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                actualActivity.window.currentFocus?.let {
                    imm.hideSoftInputFromWindow(it.windowToken, 0)
                }

                when (result) {

                    DialogResult.ACTION_POSITIVE -> {
                        actualActivity.apply {
                            outputFileName        = password.orEmpty()
                            item.protectedPath     = protectedFile?.path
                            item.passwordProtected = 1
                            pdfModels.add(item)
                            retryCount++
                            launchPendingAction()
                        }
                    }

                    DialogResult.ACTION_NEGATIVE -> {
                        actualActivity.apply {
                            // A single selected file ends the flow with a message, and more files
                            // skip this item and continue.
                            if (selectedFileCount == 1) {
                                lifecycleScope.launch {
                                    finishWithMessage(actualActivity)
                                }
                            } else {
                                retryCount++
                                launchPendingAction()
                            }
                        }
                    }

                    DialogResult.ACTION_NEUTRAL -> {
                        actualActivity.apply {
                            // A single selected file closes the activity through finishActivity,
                            // with no message.
                            if (selectedFileCount == 1) {
                                lifecycleScope.launch {
                                    finishActivity(actualActivity)
                                }
                            } else {
                                retryCount++
                                launchPendingAction()
                            }
                        }
                    }
                    else -> {}
                }
            }
        }
    }
}
