/*
 * Turns values from the camera view model's flows into actions on the activity. One class serves
 * two flows, picked by the mode given at construction: CameraFlowCollector passes 0 for effects,
 * and CameraEventCollector passes 1 for UI state. The result branches either start the editor and
 * close the camera, or finish with RESULT_OK and a string under the "single file uri" key.
 */
package app.camera

import android.app.Activity
import android.content.Intent
import app.camera.state.CameraResult
import app.camera.state.CameraUiState
import app.camera.state.FinishWithRetakeResult
import app.camera.state.CameraFacing
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.camera.CameraActivity
import com.syneza.cam.scanner.free.activity.editor.EditorActivity
import kotlinx.coroutines.flow.FlowCollector

/** Mode 0 handles camera results (open the editor or finish with a result); any other mode updates the side label from the UI state. */
class CameraResultEmitter(
    private val activity: CameraActivity,
    private val mode: Int
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (mode != 0) {
            // Any non-zero mode expects only CameraUiState here; any other value throws
            // ClassCastException.
            val state = value as CameraUiState
            if (activity.isFinishing) return
            // Reading binding before it is assigned throws UninitializedPropertyAccessException,
            // so states emitted before the layout exists turn into null and are dropped.
            val binding = try {
                activity.binding
            } catch (_: UninitializedPropertyAccessException) {
                null
            } ?: return
            // Only CameraFacing.BACK picks the first string; every other side, FRONT included,
            // gets the second.
            val label = activity.getString(
                if (state.idCardPageSide == CameraFacing.BACK) {
                    R.string.mrz_scan_front_label_small
                } else {
                    R.string.ad_label
                }
            )
            binding.tvPageSide.setText(label)
            return
        }

        when (val result = value as CameraResult) {
            CameraResult.OpenEditor -> {
                val openEditorIntent = Intent(activity, EditorActivity::class.java)
                openEditorIntent.putExtra("extra_from_camera_session", true)
                activity.startActivity(openEditorIntent)
                // Set after the editor is started and before finish(), so it is already true while
                // the activity finishes.
                activity.skipHomeRedirect = true
                activity.finish()
            }

            is FinishWithRetakeResult -> {
                val resultIntent = Intent()
                // The same key is used by the WrongValue branch, so a caller reading it gets
                // either a uri or the text below.
                resultIntent.putExtra("single file uri", result.uri)
                val normalizedQuad = result.quadNormalized
                // The quad extra is added only when one exists, so the receiver has to handle it
                // being absent.
                if (normalizedQuad != null) {
                    resultIntent.putExtra("retake_result_quad_normalized", normalizedQuad)
                }
                activity.setResult(Activity.RESULT_OK, resultIntent)
                activity.finish()
            }

            CameraResult.WrongValue -> {
                val resultIntent = Intent()
                // Still reports RESULT_OK, with this message in place of a uri.
                resultIntent.putExtra("single file uri", "wrong value send to finish activity")
                activity.setResult(Activity.RESULT_OK, resultIntent)
                activity.finish()
            }
        }
    }
}
