package storage

import java.io.File

/** Texts about where the app keeps its files. */
object StringUtils {
    /** The folder that a saved file lies in, as the result screens show it. */
    @JvmStatic
    fun savedLocationText(filePath: String): String = File(filePath).parent ?: filePath
}
