package app.lifecycle

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.datastore.mapping.CompressController

/** A lifecycle observer for several owners; kind picks the branch (kind 2: the compress controller). */
class DispatchingObserver(private val target: Any, private val kind: Int) : DefaultLifecycleObserver {
    override fun onDestroy(owner: LifecycleOwner) {
        when (kind) {
            2 -> {
                // The screen goes away: its compress sheet and progress dialog go with it.
                val controller = target as CompressController
                controller.dismissDialog()
                controller.progressDialog?.dismiss()
                controller.progressDialog = null
            }
        }
    }
}
