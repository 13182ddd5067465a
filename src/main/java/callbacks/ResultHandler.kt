package callbacks

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.syneza.cam.scanner.free.activity.merge.activity.withoutAllFiles.PdfResultWithoutAllFilesActivity

/**
 * The merge result screen's launcher result (kind 2). Like PdfResultActivity's launcher of the
 * same contract, the screen needs nothing back from the screens it starts through it.
 */
class ResultHandler(private val activity: PdfResultWithoutAllFilesActivity, private val kind: Int) :
    ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) = Unit
}
