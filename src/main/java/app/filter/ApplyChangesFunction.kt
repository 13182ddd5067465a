/*
 * Wraps FilterFragment.applyChangesToModels as a three-argument function object, so it can be
 * passed where a Function3 is expected; invoke forwards models, callback and flag unchanged.
 */
package app.filter

import com.syneza.cam.scanner.free.model.CroppingModel

/**
 * function reference to FilterFragment.applyChangesToModels.
 */
internal class ApplyChangesFunction(private val fragment: FilterFragment) :
    Function3<List<CroppingModel>, (List<CroppingModel>) -> Unit, Boolean, Unit> {

    override fun invoke(
        models: List<CroppingModel>,
        callback: (List<CroppingModel>) -> Unit,
        applyFilters: Boolean
    ) {
        fragment.applyChangesToModels(models, callback, applyFilters)
    }

}
