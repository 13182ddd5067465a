/*
 * Turns picked image URIs into new cropping models and gives each one a filter. It appends them
 * after the existing pages and starts auto-cropping on the new ones only. The current position
 * then moves to the last page, and PagesChanged reports how many pages were added.
 */
package app.editor2

import android.net.Uri
import app.editor.action.PagesChanged
import app.pdf3.FilterUtils
import app.pdf3.PolygonFilterThumbnail
import com.syneza.cam.scanner.free.model.CroppingModel
import kotlinx.coroutines.flow.update

internal suspend fun EditorViewModel.applyFilters(
    uris: List<Uri>,
    corners: FloatArray?
) {
    // Preset corners apply only when a single URI is added; with several URIs every model gets
    // null.
    val presetPoints = if (uris.size == 1) corners.toPointFList() else null

    val items = uris.map { uri ->
        CroppingModel(
            originalUri = uri,
            preDetectedQuadNormalized = presetPoints
        )
    }

    val existingModels: List<CroppingModel> =
        imageProcessingRepository.currentModels()

    val filters: List<PolygonFilterThumbnail> =
        FilterUtils.buildFilterItems(appContext)

    if (uiState.value.filterApplyToAll) {

        // Reuse existing filter if present
        val existing = existingModels.firstOrNull { m ->
            !m.filterName.isNullOrEmpty()
        }

        if (existing != null) {

            items.forEach { model ->
                model.filterName = existing.filterName
                model.selectedFilterIndex = existing.selectedFilterIndex
                model.currentFilterIntensity = existing.currentFilterIntensity
            }

        } else {

            // With no filtered page to copy, or in per-page mode, applyFilter chooses each new
            // model's filter from the built thumbnail list.
            items.forEach { model ->
                applyFilter(model, filters)
            }
        }

    } else {

        items.forEach { model ->
            applyFilter(model, filters)
        }
    }

    // New pages go after the existing ones; the last of them is shown.
    val updatedImages: List<CroppingModel> =
        existingModels + items

    imageProcessingUseCases.updateImages.update(updatedImages)

    imageProcessingUseCases.startAutoCropping.startCropping(items, 2048)

    // With 3 existing pages and 2 added, newPos is 4, the last new page.
    val newPos = updatedImages.lastIndex

    uiState.update {
        it.copy(currentPosition = newPos)
    }

    eventChannel.send(
        PagesChanged(
            position = newPos,
            addedCount = items.size
        )
    )
}
