package app.pdfintent

import app.pdf3.runIfNotDestroyed
import app.datastore.mapping.CompressController
import app.datastore.mapping.CompressViewModel
import com.syneza.cam.scanner.free.MyApplication
import com.syneza.cam.scanner.free.activity.implicitIntents.ToolsActivity
import com.hm.admanagerx.AdsManagerX
import com.hm.admanagerx.isRussianUser

/**
 * One callback class for many actions; kind picks the branch. Every branch except 0 returns Unit.
 */
class ToolsActivityCallbackPending(
    private val activity: ToolsActivity,
    private val kind: Int
) : () -> Any? {
    override fun invoke(): Any? {
        val c = activity
        when (kind) {
            0 -> {
                // Kind 10 is passed as the controller's callback, and it finishes the activity.
                val h = CompressController(c, c.compressViewModel, "tools_activity", ToolsActivityCallback(c, 10))
                h.bindLifecycle(c)
                return h
            }

        }
        return Unit
    }
}

/** Compresses the first PDF through the app's compress controller (ToolsActivityCallback kind 0 builds it). */
fun openCompressFromTools(activity: ToolsActivity) {
    val controller = ToolsActivityCallbackPending(activity, 0).invoke() as CompressController
    CompressController.startCompression(controller, activity.pdfModels[0].dataPath.toString())
}
