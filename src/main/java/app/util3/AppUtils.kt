package app.util3

/** File-name checks of the rename and save dialogs. */
object AppUtils {
    /** False when the name holds a character that a file name may not hold: \ / : * ? " < > | */
    @JvmStatic
    fun isValidFileName(name: String): Boolean = name.none { it in "\\/:*?\"<>|" }
}
