/*
 * Hands the file's absolute path to the callback; the file itself is not checked.
 */
package app.pdf3

import java.io.File

class FilePathJob(
    private val callback: (String) -> Unit, private val file: File
) {
    suspend fun run() {
        callback(file.absolutePath)
    }
}
