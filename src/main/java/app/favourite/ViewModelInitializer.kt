/*
 * Supplies a Koin-resolved view model for FavouriteActivity each time it is invoked. Kind 0 gives
 * a FavouriteViewModel and any other kind a CompressViewModel, both resolved from the activity's
 * view model store, default creation extras and Koin scope.
 */
package app.favourite

import app.datastore.mapping.CompressViewModel
import app.documents2.FavouriteViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi
import com.syneza.cam.scanner.free.activity.favourite.FavouriteActivity

class ViewModelInitializer(
    val activity: FavouriteActivity,
    val kind: Int,
) : Function0<Any?> {
    /**
     * resolveViewModel is marked as internal Koin API, so the call needs this opt-in.
     */
    @OptIn(KoinInternalApi::class)
    override fun invoke(): Any? = when (kind) {
        0 -> resolveViewModel(FavouriteViewModel::class, activity.viewModelStore, extras = activity.defaultViewModelCreationExtras, qualifier = null, scope = activity.getKoinScope(), parameters = null)
        else -> resolveViewModel(CompressViewModel::class, activity.viewModelStore, extras = activity.defaultViewModelCreationExtras, qualifier = null, scope = activity.getKoinScope(), parameters = null)
    }
}
