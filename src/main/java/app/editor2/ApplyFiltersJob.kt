/*
 * Pages in the window are handled in order: each gets a filter processor from its selected index
 * in the built filter list, falling back to viewModel.applyFilter, then is exported and published
 * only if it is still at its index. Apply-to-all mode fills missing filter settings from another
 * page first.
 */
package app.editor2

import app.editor.action.PageBitmapUpdated
import app.pdf3.FilterUtils
import com.syneza.cam.scanner.free.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive

// ===========================================================================
// ApplyFiltersJob
// ===========================================================================

/**
 * Applies the selected filter (or adjust effect) in the background to the
 * current page and its adjacent pages (±1), then emits each rendered bitmap.
 */
internal class ApplyFiltersJob(
    private val viewModel: EditorViewModel
) {

    internal suspend fun run(scope: CoroutineScope) {
        val models = viewModel.imageProcessingRepository.currentModels()
        val currentPos = viewModel.uiState.value.currentPosition
        // Example: position 0 with three models keeps only 0 and 1.
        val indices = listOf(currentPos - 1, currentPos, currentPos + 1)
            .filter { it in models.indices }
        if (indices.isEmpty()) return
        // The selected cropping frame's height caps the export size, or 2048 when nothing is
        // selected.
        val maxDim = viewModel.imageProcessingRepository.currentSelection()
            ?.croppingFrameHeight ?: 2048
        val state = viewModel.uiState.value
        val applyToAll = state.filterApplyToAll || state.adjustApplyToAll

        // Filter items, looked up by each page's selected filter index.
        val filters = FilterUtils.buildFilterItems(viewModel.appContext)

        for (i in indices) {
            val model = models[i]

            // ── Normal filter path ──
            val processor = if (applyToAll) {
                // Apply-to-all: a page without a filter takes the filter settings
                // of the first other page that has one.
                if (model.filterName.isNullOrEmpty()) {
                    // The identity check skips this page, and donors come from all models, not
                    // only the window.
                    val donor = models.firstOrNull { it !== model && !it.filterName.isNullOrEmpty() }
                    if (donor != null) {
                        // Writes into the shared model, so the copied settings outlast this job.
                        model.filterName = donor.filterName
                        model.selectedFilterIndex = donor.selectedFilterIndex
                        model.currentFilterIntensity = donor.currentFilterIntensity
                    }
                }

                // An index outside the filter list falls back to viewModel.applyFilter.
                filters.getOrNull(model.selectedFilterIndex)?.filterType
                    ?: viewModel.applyFilter(model, filters)
            } else {
                // ── Selective apply ──
                if (!model.isCurrentFilterApplied) {
                    // Because && binds tighter than ||, this matches an empty name, or the
                    // no-filter name with index 1.
                    if (model.filterName.isNullOrEmpty() ||
                        model.filterName == viewModel.appContext.getString(R.string.no_filter) &&
                        model.selectedFilterIndex == 1
                    ) {
                        viewModel.applyFilter(model, filters)
                    } else {
                        filters.getOrNull(model.selectedFilterIndex)?.filterType
                            ?: viewModel.applyFilter(model, filters)
                    }
                } else {
                    filters.getOrNull(model.selectedFilterIndex)?.filterType
                        ?: viewModel.applyFilter(model, filters)
                }
            }

            val result = viewModel.filterUseCases.applyFilter.exportPage(model, processor, maxDim, viewModel.cacheDir, i)
            // Checked after every export, so a cancelled job publishes nothing more.
            scope.ensureActive()
            // If the page at i changed during export, the result is dropped.
            if (result != null && viewModel.isSameModelAt(i, model)) {
                if (applyToAll) model.isCurrentFilterApplied = true
                viewModel.imageProcessingUseCases.updateManuallyCroppedImage(i, model)
                viewModel.eventChannel.send(PageBitmapUpdated(i, result))
            }
        }
    }
}
