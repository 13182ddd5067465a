/*
 * Deletes the plain files directly inside one directory and leaves subdirectories alone; a null or
 * missing directory does nothing, and anything thrown is only logged.
 */
package app.pdf3

import timber.log.Timber
import java.io.File

class DirectoryCleaner(private val directory: File?) {
    fun clean() {
        try {
            val d = directory ?: return
            if (d.exists() && d.isDirectory) {
                for (child in d.list()!!) {
                    val childFile = File(d, child)
                    if (childFile.exists() && childFile.isFile) {
                        childFile.delete()
                    }
                }
            }
        } catch (e: Error) {
            Timber.e(e)
        } catch (e: Exception) {
            Timber.e(e)
        }
    }
}
