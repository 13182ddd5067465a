/*
 * Compares the current page list with an incoming one by uniqueId and copies edits from the
 * incoming models into the existing CroppingModel objects in place. merge returns three lists:
 * indices whose rotation changed, incoming models with no match, and ids of existing models that
 * the incoming list lacks.
 */
package app.filter

import com.syneza.cam.scanner.free.model.CroppingModel
import kotlin.collections.HashMap
import kotlin.collections.HashSet
import kotlin.collections.ArrayList

class ModelChangeMerger(
    private val oldModels: ArrayList<CroppingModel>,
    private val newModels: List<CroppingModel>,
    private val applyFilters: Boolean
) {

    /**
     * Uses an id map and an id set, so each list is walked only a fixed number of times instead of
     * searching one list for every item of the other.
     */
    fun merge(): Triple<ArrayList<Int>, ArrayList<CroppingModel>, ArrayList<String>> {
        // خريطة id -> index
        val indexById = HashMap<String, Int>(oldModels.size).apply {
            // If two old models share a uniqueId, the later index overwrites the earlier, so only
            // that model gets updated.
            oldModels.forEachIndexed { i, m -> put(m.uniqueId, i) }
        }
        // The set of incoming ids is used at the end to find deletions in a single pass.
        val newIdSet = newModels.mapTo(HashSet(newModels.size)) { it.uniqueId }

        val updatedIndex = ArrayList<Int>()
        val insertList = ArrayList<CroppingModel>()

        newModels.forEach { newModel ->
            val idx = indexById[newModel.uniqueId]
            // Unmatched models are appended in their incoming order.
            if (idx == null) {
                // جديد
                insertList += newModel
                return@forEach
            }

            val oldModel = oldModels[idx]

            // حدّث tempUri لو مش موجود
            if (newModel.tempUri != null && oldModel.tempUri == null &&
                newModel.originalUri == oldModel.originalUri
            ) {
                // tempUri is only filled in, never overwritten, and only when both models point at
                // the same original image.
                oldModel.apply { tempUri = newModel.tempUri }
            }

            // فلاتر التعديلات (تتفعّل فقط لو applyFilters و الحقول تغيّرت)
            if (applyFilters &&
                (newModel.filterName != oldModel.filterName ||
                        newModel.selectedFilterIndex != oldModel.selectedFilterIndex ||
                        newModel.currentFilterIntensity != oldModel.currentFilterIntensity ||
                        newModel.isCurrentFilterApplied != oldModel.isCurrentFilterApplied ||
                        newModel.adjustmentConfig != oldModel.adjustmentConfig ||
                        newModel.currentAdjustmentTool != oldModel.currentAdjustmentTool ||
                        newModel.selectedAdjustIndex != oldModel.selectedAdjustIndex ||
                        newModel.rotationCode != oldModel.rotationCode ||
                        newModel.watermarkParams != oldModel.watermarkParams ||
                        newModel.signatureOverlays != oldModel.signatureOverlays)
            ) {
                // Without applyFilters only tempUri can change.
                // scaledCroppedFilteredRotatedFileUri is copied along here, but a change to it
                // alone does not trigger the copy.
                val hasRotationChange = newModel.rotationCode != oldModel.rotationCode

                oldModel.apply {
                    filterName = newModel.filterName
                    selectedFilterIndex = newModel.selectedFilterIndex
                    currentFilterIntensity = newModel.currentFilterIntensity
                    isCurrentFilterApplied = newModel.isCurrentFilterApplied
                    scaledCroppedFilteredRotatedFileUri = newModel.scaledCroppedFilteredRotatedFileUri
                    adjustmentConfig = newModel.adjustmentConfig
                    currentAdjustmentTool = newModel.currentAdjustmentTool
                    selectedAdjustIndex = newModel.selectedAdjustIndex
                    rotationCode = newModel.rotationCode
                    watermarkParams = newModel.watermarkParams
                    signatureOverlays = newModel.signatureOverlays
                }

                // Only rotation changes are reported by index; other edits are applied without
                // being reported.
                if (hasRotationChange) updatedIndex += idx
            }
        }

        // IDs لصور اتحذفت
        val deletedIds = ArrayList<String>()
        oldModels.forEach { old ->
            val id = old.uniqueId
            if (id !in newIdSet) deletedIds += id
        }

        // Example: old ids [a, b] and new ids [b, c] with b rotated give ([1], [c], [a]).
        return Triple(updatedIndex, insertList, deletedIds)
    }
}
