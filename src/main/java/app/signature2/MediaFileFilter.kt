/*
 * Accepts files by mode: 0 takes regular files with a png extension in any letter case, any other
 * mode takes names containing screenShot.
 */
package app.signature2

import java.io.File
import java.io.FileFilter

class MediaFileFilter(private val mode: Int) : FileFilter {
    override fun accept(file: File): Boolean {
        return when (mode) {
            0 -> file.isFile && file.extension.equals("png", ignoreCase = true)
            else -> file.name.contains("screenShot")
        }
    }
}
