package app.error

/** A one-time result of a document or PDF action, told to the screen that asked for it. */
sealed class AppError
