package watermark.usecases

import java.io.File

/**
 * The watermark step that deletes the working copy; Koin builds it with no arguments.
 */
class TempDocumentCleaner {
    operator fun invoke(path: String) {
        runCatching { File(path).delete() }
    }
}
