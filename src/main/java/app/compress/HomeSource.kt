package app.compress

/** Which result screen the tools screen opens after a password step: none, the lock or the unlock result. */
enum class HomeSource { NONE, LOCK, UNLOCK }
