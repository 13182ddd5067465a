package app.compress.usecases

/** The compress screen's use cases, as the DI builds them for CompressViewModel. */
class PdfUseCases(
    val compressPdf: CompressorProvider,
    val compress: CompressorHolder,
)
