package app.translation

/** The side of the translation that the language list picks for: the source or the target language. */
enum class SelectionMode { From, To }
