package app.pages

import app.documents5.MainViewModel
import app.util4.CommonUtils
import app.util.CachedReferenceHolder
import com.syneza.cam.scanner.free.activity.pages.PagesActivity

/**
 * Returns Any, so callers must cast the result to the view model matching the mode they passed.
 */
/** The main view model of [ViewModelInitializer] (mode 1), whose class is not written yet; it moves back when it comes in. */
class ViewModelInitializerPending(private val activity: PagesActivity, private val mode: Int) : Function0<Any> {
    // mode 0 resolves the pages view model, any other mode the main view model
    override fun invoke(): Any {
        when (mode) {
            0 -> {} // in ViewModelInitializer
            else -> {
                val viewModelStore = this.activity.viewModelStore
                val defaultViewModelCreationExtras = this.activity.defaultViewModelCreationExtras
                val koinScope = CommonUtils.getKoinScope(this.activity)
                return CachedReferenceHolder.get(MainViewModel::class, viewModelStore, defaultViewModelCreationExtras, null, koinScope, null)
            }
        }
    }

}
