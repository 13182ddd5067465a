/*
 * Hands one file to insertPdfFile on the share activity, passing the context of the activity's
 * binding root and its home view model.
 */
package app.share

import app.pdf3.insertPdfFile
import com.syneza.cam.scanner.free.activity.share.ShareActivity
import java.io.File

class ShareActivityCoroutine(
    private val activity: ShareActivity,
    private val file: File
) {
    fun execute() {
        val context = activity.binding.root.context
        activity.insertPdfFile(context, file, activity.homeViewModel)
    }
}
