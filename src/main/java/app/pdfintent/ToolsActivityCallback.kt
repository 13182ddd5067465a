/*
 * Acts as a single function object whose kind picks one ToolsActivity action, so one class
 * supplies many callbacks. Kinds 2 to 8 select tools 0 to 6 (kind minus 2), and kind 1 selects
 * image tool 0. Kind 0 is the only kind that returns something other than Unit: a
 * CompressController bound to the activity's lifecycle.
 */
package app.pdfintent

import app.core.SplashTask
import app.pdf3.runIfNotDestroyed
import app.datastore.mapping.CompressController
import com.syneza.cam.scanner.free.MyApplication
import com.syneza.cam.scanner.free.activity.implicitIntents.ToolsActivity
import com.hm.admanagerx.AdsManagerX
import com.hm.admanagerx.isRussianUser

class ToolsActivityCallback(
    private val activity: ToolsActivity,
    private val kind: Int
) : () -> Any? {
    override fun invoke(): Any? {
        val c = activity
        when (kind) {
            0 -> {
                // The controller gets a kind-10 callback, which finishes the activity.
                val h = CompressController(c, c.compressViewModel, "tools_activity", ToolsActivityCallback(c, 10))
                h.bindLifecycle(c)
                return h
            }

            1 -> { c.onImageToolSelected(0); return Unit }

            2 -> { c.onToolSelected(0); return Unit }

            3 -> { c.onToolSelected(1); return Unit }

            4 -> { c.onToolSelected(2); return Unit }

            5 -> { c.onToolSelected(3); return Unit }

            6 -> { c.onToolSelected(4); return Unit }

            7 -> { c.onToolSelected(5); return Unit }

            8 -> { c.onToolSelected(6); return Unit }

            9 -> { c.runIfNotDestroyed(ToolsStartCallback(c, 0)); return Unit }

            10 -> { c.finish(); return Unit }

            11 -> { c.finish(); return Unit }

            12 -> { c.showNativeAd(); return Unit }

            13 -> {
                val application = c.getApplication() as MyApplication
                val s = ToolsActivityCallback(c, 14)
                // The SplashTask carries a kind-14 callback, which falls to the else branch and
                // shows the native ad.
                AdsManagerX.init(application, true, isRussianUser(application), SplashTask(false, application, s, 0))
                return Unit
            }

            else -> { c.showNativeAd(); return Unit }
        }
    }
}
