package files

import java.io.File
import timber.log.Timber

/**
 * A file's name as the lists and toolbars show it (without its extension; Kotlin's
 * `nameWithoutExtension`, which the callers name several ways) and its extension.
 */
object FileUtils {
    @JvmStatic fun getFileName(file: File): String = file.nameWithoutExtension
    @JvmStatic fun displayName(file: File): String = file.nameWithoutExtension
    @JvmStatic fun fileTitle(file: File): String = file.nameWithoutExtension
    @JvmStatic fun getDisplayName(file: File): String = file.nameWithoutExtension
    @JvmStatic fun getDisplayPath(file: File): String = file.nameWithoutExtension

    @JvmStatic fun extension(file: File): String = file.extension

    @JvmStatic fun log(message: String) = Timber.d(message)

    /** [name] in Downloads/PDF Scanner, where the tools save their files. */
    @JvmStatic fun getDownloadPath(name: String): String =
        File(File(android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DOWNLOADS), "PDF Scanner"), name).path

    /** The tools' output waits in the app's files until saved (app.pdf3.PdfHelper.needsManualSave). */
    @JvmStatic fun useProtectedCopy(): Boolean = app.pdf3.PdfHelper.needsManualSave()

    /**
     * The split job's save step (app.data.db.ActivityActionRunner mode 5): each part is saved as a
     * document and its page count is read at once; no file holds a rule that holds them back, so
     * nothing is queued.
     */
    @JvmStatic fun shouldSaveDocument(): Boolean = true
    @JvmStatic fun shouldLaunchNow(): Boolean = true
    @JvmField val queuedFiles = ArrayList<app.model.ImageItem>()
}
