package app.lambda

/* Shared lambda that returns null */
internal val EmptyLambda: () -> Any? = { null }
