/*
 * Reads the control model from the holder's secondary, which must be a PermissionHelper, then
 * applies it to the activity on the main thread.
 */
package app.premium

import android.app.Activity
import app.common.VariantHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun VariantHolder.loadOffers(
    activity: Activity
) {
    val controlModel = (
        secondary as PermissionHelper
        ).revenueCatControlModel()
    withContext(Dispatchers.Main) {
        applyControlModel(activity, this@loadOffers, controlModel)
    }
}
