package signature

import android.content.Intent
import android.view.View
import app.editor.SaveChoiceDialog
import app.signature.action.ActionType
import app.signature.action.BackAction
import app.signature.action.SelectMode
import com.hm.admanagerx.RemoteConfigHelper
import com.syneza.cam.scanner.free.activity.signature.activity.SignatureActivity
import com.syneza.cam.scanner.free.activity.signature.activity.TextEditorActivity

/**
 * The signature screen's buttons: 0 the sign tab, 1 the text tab (opens the text editor), 2 the
 * date tab, 3 the toolbar's back, 4 save, any other kind the create-signature button.
 */
class SignatureClickHandler(private val activity: SignatureActivity, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> activity.viewModel.onAction(SelectMode(ActionType.SIGN))
            1 -> activity.documentLauncher.launch(Intent(activity, TextEditorActivity::class.java))
            2 -> activity.viewModel.onAction(SelectMode(ActionType.DATE))
            3 -> activity.onBackPressedDispatcher.onBackPressed()
            4 -> {
                val overlays = activity.signatureManager?.getAllSignatures() ?: return
                val state = activity.viewModel.uiState.value
                // As on the watermark screen: the overwrite-or-copy choice only for a stored
                // document, when the remote config shows it or the source was locked.
                if (!state.hasExistingDocument ||
                    (!RemoteConfigHelper.getSignWatermarkConfig().saveBottomSheetShow && state.lockedSourcePath == null)
                ) {
                    ShowSignaturesTask(activity, overlays, 1).invoke()
                } else {
                    SaveChoiceDialog(activity, ShowSignaturesTask(activity, overlays, 0), ShowSignaturesTask(activity, overlays, 1), 0).show()
                }
            }
            else -> activity.viewModel.onAction(BackAction)
        }
    }
}
