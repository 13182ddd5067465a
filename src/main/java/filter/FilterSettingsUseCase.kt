package filter

/**
 * The last use case of FilterUseCases (cleanupFilterPipeline; R8 named its type CameraCallback).
 * Nothing calls a member of it.
 */
class FilterSettingsUseCase
