package app.compression

/** Compression failed; [reason] tells why and [cause] holds the underlying error, if any. */
data class Failure(
    val reason: String,
    val cause: Throwable? = null,
) : CompressResult
