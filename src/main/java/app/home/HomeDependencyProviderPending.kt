package app.home

import app.jalrinix.JalriNixViewModel
import com.syneza.cam.scanner.free.activity.home.home_activity.HomeActivity
import org.koin.androidx.viewmodel.ext.android.getViewModel

/** The kind of [HomeDependencyProvider] whose class is still out of the build; it moves back there when it comes in. */
class HomeDependencyProviderPending(private val activity: HomeActivity, private val which: Int) : Function0<Any?> {
    override fun invoke(): Any? {
        when (which) {
            12 -> {
                return activity.getViewModel<JalriNixViewModel>()
            }
            else -> return null
        }
    }
}
