package app.enhance

/** The shadow removal that runs before a filter's preset. */
enum class ShadowMode { SYNC_1 }
