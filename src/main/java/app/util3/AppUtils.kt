package app.util3

/** File-name checks of the rename and save dialogs. */
object AppUtils {
    /** False when the name holds a character that a file name may not hold: \ / : * ? " < > | */
    @JvmStatic
    fun isValidFileName(name: String): Boolean = name.none { it in "\\/:*?\"<>|" }

    /** Bytes to whole megabytes, rounded down. */
    @JvmStatic
    fun toMegabytes(bytes: Long): Int = (bytes / (1024L * 1024L)).toInt()
}
