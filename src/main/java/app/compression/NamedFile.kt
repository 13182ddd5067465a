/*
 * Holds a name, a file and a size kept as a separate value.
 */
package app.compression

import java.io.File

class NamedFile(
    val name: String,
    val file: File,
    val size: Long,
)
