/*
 * Builds a premium intent from the editor activity and the host's RevenueCat control model, then
 * launches it. Mode 0 uses the host's premiumLauncher, and any other mode uses
 * secondaryPremiumLauncher.
 */
package app.filter

import android.app.Activity
import app.premium.createPremiumIntent
import com.syneza.cam.scanner.free.activity.editor.EditorActivity
import com.hm.admanagerx.RevenueCatControlModel

/** Opens the premium screen for the editor through one of the host's result launchers. */
class EditorLauncher(
    private val mode: Int,
    private val host: FilterFragment,
    private val activity: EditorActivity,
) : (Activity) -> Unit {

    override fun invoke(it: Activity) {
        val model: RevenueCatControlModel = host.adConfig().revenueCatControlModel()
        val intent = createPremiumIntent(activity, model)
        when (mode) {
            0 -> host.premiumLauncher.launch(intent)
            else -> host.secondaryPremiumLauncher.launch(intent)
        }
    }
}
