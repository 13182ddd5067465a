package app.favourite

import app.util4.CommonUtils
import app.datastore.mapping.CompressViewModel
import app.documents2.FavouriteViewModel
import app.koin.viewmodel.ViewModelResolver
import com.syneza.cam.scanner.free.activity.favourite.FavouriteActivity

/**
 * Kind 0 resolves FavouriteViewModel and any other value resolves CompressViewModel, both from
 * this activity's store and Koin scope.
 */
class ViewModelInitializer(
    val activity: FavouriteActivity,
    val kind: Int,
) : Function0<Any?> {
    override fun invoke(): Any? = when (kind) {
        0 -> ViewModelResolver.resolve(FavouriteViewModel::class, activity.viewModelStore, activity.defaultViewModelCreationExtras, null, CommonUtils.getKoinScope(activity), null)
        else -> ViewModelResolver.resolve(CompressViewModel::class, activity.viewModelStore, activity.defaultViewModelCreationExtras, null, CommonUtils.getKoinScope(activity), null)
    }
}
