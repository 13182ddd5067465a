package app.imageusecase

/**
 * Image processing use cases container.
 */
internal data class ImageProcessingUseCases(
    val startUriCopying: StartUriCopyingUseCase,
    val startAutoCropping: StartAutoCroppingUseCase,
    val updateManuallyCroppedImage: UpdateManuallyCroppedImageUseCase,
    val updateImageByUri: UpdateImageByUriUseCase,
    val updateImages: UpdateImagesUseCase,
    val setNavigationMetadata: SetNavigationMetadataUseCase,
    val clearNavigationMetadata: ClearNavigationMetadataUseCase,
    val clearAll: ClearAllUseCase,
)
