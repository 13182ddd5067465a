/*
 * Supplies a view model for the pages activity on demand, resolving it through Koin against the
 * activity's own view model store, creation extras and Koin scope.
 */
package app.pages

import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi
import com.syneza.cam.scanner.free.activity.pages.PagesActivity
import app.documents5.HomeViewModel

class ViewModelInitializer(private val activity: PagesActivity, private val mode: Int) : Function0<Any> {
    // mode 0 resolves the pages view model, any other mode the main view model
    @OptIn(KoinInternalApi::class)
    override fun invoke(): Any {
        when (mode) {
            0 -> {
                val viewModelStore = this.activity.viewModelStore
                val defaultViewModelCreationExtras = this.activity.defaultViewModelCreationExtras
                val koinScope = this.activity.getKoinScope()
                // Resolving against the activity's ViewModelStore returns the instance already
                // kept there for that class, so repeated calls share one view model while the
                // store lives.
                return resolveViewModel(PagesViewModel::class, viewModelStore, extras = defaultViewModelCreationExtras, qualifier = null, scope = koinScope, parameters = null)
            }
            else -> {
                val viewModelStore = this.activity.viewModelStore
                val defaultViewModelCreationExtras = this.activity.defaultViewModelCreationExtras
                val koinScope = this.activity.getKoinScope()
                return resolveViewModel(HomeViewModel::class, viewModelStore, extras = defaultViewModelCreationExtras, qualifier = null, scope = koinScope, parameters = null)
            }
        }
    }

}
