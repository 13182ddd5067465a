package com.syneza.cam.scanner.free.utils

import java.io.File

object FileUtilNew {
    /** A copy of a picked file: the copy, whether the storage was full, the error. */
    data class FileSaveResult(
        val file: File? = null,
        val isStorageFull: Boolean = false,
        val error: Throwable? = null,
    )
}
