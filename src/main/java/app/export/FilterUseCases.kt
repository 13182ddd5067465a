/*
 * Groups five dependencies as read-only properties of one data class, so they can be passed around
 * together as a single value.
 */
package app.export

import filter.FilterSettingsUseCase

data class FilterUseCases(
  val applyFilter: PageRenderer,
  val applyFilterWithResult: ModelRepoHolder,
  val applyTransformBitmap: ExportRepoHolder,
  val generateFilterThumbnails: GenerateThumbnailsUseCase,
  val cleanupFilterPipeline: FilterSettingsUseCase
)
