package app.filter

import android.content.Intent
import android.view.View
import app.camera.session.DocumentKind
import com.syneza.cam.scanner.free.activity.camera.CameraActivity

/**
 * Shared click listener for the filter screen; [action] selects which button was bound.
 */
class EditorClickListener(
    val editor: FilterFragment,
    val action: Int,
) : View.OnClickListener {

    /** Action 1 adds a page, 7 retakes the current one (both through the camera). */
    override fun onClick(v: View) {
        when (action) {
            1 -> {
                val context = editor.context
                if (context != null) {
                    val intent = Intent(context, CameraActivity::class.java)
                    intent.putExtra("action from retake button", true)
                    intent.putExtra("user_selected_doc_type", editor.documentViewModel.options.value.selectedDocumentType)
                    editor.retakeLauncher.launch(intent)
                }
            }
            7 -> {
                val context = editor.context
                if (context != null) {
                    val intent = Intent(context, CameraActivity::class.java)
                    intent.putExtra("action from retake button", true)
                    intent.putExtra("user_selected_doc_type", editor.documentViewModel.options.value.selectedDocumentType)
                    if (editor.documentViewModel.options.value.docKind == DocumentKind.ID_CARD) {
                        // For ID cards, index 1 is the back side and every other index is the
                        // front.
                        intent.putExtra("retake_id_card_side", if (editor.getCurrentIndex() == 1) "BACK" else "FRONT")
                    }
                    // Unlike action 1, this uses retakePageLauncher and can add the card side.
                    editor.retakePageLauncher.launch(intent)
                }
            }
            else -> Unit // the other actions wait in EditorClickListenerPending.kt
        }
    }
}

