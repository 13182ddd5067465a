package app.splash

import android.preference.PreferenceManager
import app.docs.util.deleteInternalDirectory
import com.syneza.cam.scanner.free.activity.splash.SplashActivity

internal suspend fun SplashActivity.clearEncryptedFilesTask() {
    // If the reset fails, none of the cleanup below runs.
    try { fileScanViewModel.resetState() } catch (e: NullPointerException) { e.printStackTrace(); return }
    // An exception partway skips the remaining steps, and earlier deletions stay done.
    try { fileScanViewModel.refreshFiles(); deleteInternalDirectory(this, "Encrypted_Files"); PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("pdf_file_id", -1).apply(); FileDeletionService.deleteLastOpenedFile(this, fileScanViewModel) } catch (e: NullPointerException) { e.printStackTrace() }
}
