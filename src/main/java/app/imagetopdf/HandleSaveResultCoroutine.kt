/*
 * Decides whether a PDF save at the chosen quality may run now. The remote-config resolver weighs
 * the quality against premium status, and the code either saves at once or stores the save in
 * pendingAction and hands the decision to saveController.
 */
package app.imagetopdf

import app.billing.model.QualityAllowed
import app.billing.model.RequiresPremium2
import app.pdf3.SaveQuality
import com.hm.admanagerx.isPremium
import app.pdf3.dismissDialogIfAttached
import app.task.AppDialog
import com.syneza.cam.scanner.free.activity.imageToPdf.activity.SelectedImagesActivity
import java.io.File

suspend fun SelectedImagesActivity.handleSaveResult(
    quality: SaveQuality?,
    loadingDialog: AppDialog?,
    output: File
) {

    val isPremiumUser = isPremium(this)
    val result = lazyRemoteConfig.value.resolveQualityStream(quality, isPremiumUser)


    when (result) {

        QualityAllowed -> {
            // The loading dialog is dismissed before saving or prompting, in both branches.
            loadingDialog.dismissDialogIfAttached()
            savePdfWithQuality(quality, output)
        }

        is RequiresPremium2 -> {
            // Captures the same quality and output file so that whoever later runs pendingAction
            // repeats this exact save.
            pendingAction = {
                savePdfWithQuality(quality, output)
            }

            loadingDialog.dismissDialogIfAttached()
            saveController.handleDecision(result)
        }
    }

}
