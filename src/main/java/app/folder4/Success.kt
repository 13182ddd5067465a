package app.folder4

/**
 * A folder repository call that worked; [data] is its result (a Folder, a FolderWithStats, a path
 * list or Unit).
 */
data class Success<out T>(val data: T) : Result() {
    val value: T get() = data
}
