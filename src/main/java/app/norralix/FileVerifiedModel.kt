package app.norralix

/** A protected PDF whose password was entered: its path, the password and the row it came from. */
data class FileVerifiedModel(val filePath: String, val password: String, val label: String)
