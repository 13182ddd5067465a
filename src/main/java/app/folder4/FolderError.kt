/*
 * Carries a FolderException as a Result subtype whose toString prints Error(exception=...).
 */
package app.folder4

import com.syneza.cam.scanner.free.domain.models.folder.FolderException

/**
 * Error result
 */
data class FolderError(val exception: FolderException) : Result() {
    override fun toString(): String = "Error(exception=$exception)"
}
