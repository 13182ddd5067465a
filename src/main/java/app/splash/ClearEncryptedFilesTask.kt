/*
 * Resets the file-scan view model, then refreshes its files, deletes the Encrypted_Files
 * directory, stores -1 as pdf_file_id and calls deleteLastOpenedFile.
 */
package app.splash

import android.preference.PreferenceManager
import app.docs.util.deleteInternalDirectory
import app.norralix.FileScanViewModel
import app.util6.AppUtils
import com.syneza.cam.scanner.free.activity.splash.SplashActivity

internal suspend fun SplashActivity.clearEncryptedFilesTask() {
    val fileScanViewModel = viewLazy.value as FileScanViewModel
    // A NullPointerException while resetting ends the task before any cleanup step runs.
    try { fileScanViewModel.resetState() } catch (e: NullPointerException) { e.printStackTrace(); return }
    // A NullPointerException at any step skips every step after it.
    try { fileScanViewModel.refreshFiles(); deleteInternalDirectory("Encrypted_Files"); PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("pdf_file_id", -1).apply(); AppUtils.deleteLastOpenedFile(this, fileScanViewModel) } catch (e: NullPointerException) { e.printStackTrace() }
}
