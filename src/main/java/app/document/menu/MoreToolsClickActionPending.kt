package app.document.menu

import app.home.HomeActivityCallback
import app.pdf3.runIfNotDestroyed
import com.syneza.cam.scanner.free.activity.home.home_activity.HomeActivity

/** The kind of [MoreToolsClickAction] whose class is still out of the build; it moves back there when it comes in. */
class MoreToolsClickActionPending(
    val fragment: ToolsMoreOptionsDialog,
    val action: Int,
) : () -> Unit {
    override fun invoke() {
        when (action) {
            13 -> {
                // This item logs nothing and goes through UiHelper.runIfNotDestroyed with
                // HomeActivityCallback code 4 rather than ensureStorageThen.
                if (fragment.activity != null && fragment.isAdded && !fragment.isDetached) {
                    val host = fragment.activity
                    if (host != null) {
                        try {
                            if (!host.isFinishing && !host.isDestroyed && host is HomeActivity) {
                                host.runIfNotDestroyed(HomeActivityCallback(host, 4))
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }

        }
    }
}
