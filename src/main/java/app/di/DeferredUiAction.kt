/*
 * A Runnable that applies a deferred UI update to one of two activities, chosen by kind. Kind 0
 * prints a PDF from an OutSidePdfViewerActivity, and kind 1 enables or dims the translation action
 * icons on a TranslationActivity. run casts target to the type its kind expects, so a kind paired
 * with the wrong target throws a ClassCastException. Any other kind does nothing.
 */
package app.di

import app.pdf3.printPdfFile
import app.ui.showCustomToast
import com.obmeren.translation.ui.TranslationActivity
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.outsidepdfview.OutSidePdfViewerActivity
import java.io.File
import timber.log.Timber


// kind selects which target the flag is applied to
class DeferredUiAction(
    val kind: Int,
    val target: Any,
    val flag: Boolean
) : Runnable {

    // Convenience constructor for TranslationActivity
    constructor(hasTranslation: Boolean, activity: TranslationActivity) :
            this(kind = 1, target = activity, flag = hasTranslation)

    override fun run() {
        when (kind) {
            // OutSidePdfViewerActivity: print the pending or opened file
            0 -> {
                target as OutSidePdfViewerActivity
                // Returns early when the activity is destroyed or finishing, so no print or toast
                // is started on an activity that is going away.
                if (target.isDestroyed || target.isFinishing) return
                try {
                    // When flag is true, selectedFile is printed, and a toast tells the user if
                    // none is pending. When flag is false, filePath is printed, and a null path
                    // quietly does nothing.
                    if (flag) {
                        val pendingFile = target.selectedFile
                        if (pendingFile != null) {
                            printPdfFile(target, pendingFile)
                        } else {
                            target.showCustomToast(
                                target.getString(R.string.no_file_to_print),
                                true
                            )
                        }
                    } else {
                        val filePath = target.filePath
                        if (filePath != null) {
                            printPdfFile(target, File(filePath))
                        }
                    }
                } catch (e: Exception) {
                    // Exceptions and Errors thrown while printing are both logged and shown as the
                    // same print error toast, instead of being passed on to the caller.
                    Timber.e(e)
                    target.showCustomToast(
                        target.getString(R.string.print_error),
                        true
                    )
                } catch (e: Error) {
                    Timber.e(e)
                    target.showCustomToast(
                        target.getString(R.string.print_error),
                        true
                    )
                }
            }

            // TranslationActivity: enable or dim the action icons
            1 -> {
                target as TranslationActivity
                // When flag is true, a translation is marked present and the copy, share and speak
                // icons go to full opacity. When false, the mark is cleared and the icons are
                // dimmed to half opacity.
                if (flag) {
                    target.hasTranslation = true
                    target.binding.copyIcon.alpha = 1.0f
                    target.binding.shareIcon.alpha = 1.0f
                    target.binding.speakIcon.alpha = 1.0f
                } else {
                    target.hasTranslation = false
                    target.binding.copyIcon.alpha = 0.5f
                    target.binding.shareIcon.alpha = 0.5f
                    target.binding.speakIcon.alpha = 0.5f
                }
            }
            else -> {} // the other kinds wait in DeferredUiActionPending.kt
        }
    }
}
