package watermark.usecases

/**
 * The watermark step that deletes the working copy; Koin builds it with no arguments.
 */
class TempDocumentCleaner
