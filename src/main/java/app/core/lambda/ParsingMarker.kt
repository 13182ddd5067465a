package app.core.lambda

/** Marks the app's parsing validators. */
interface ParsingMarker
