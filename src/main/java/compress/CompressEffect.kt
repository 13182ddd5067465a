package compress

/**
 * One-off events the compress view model sends to its screen.
 */
sealed interface CompressEffect

/** File details are in the state: the level dialog can be shown. */
object FileReadyEffect : CompressEffect

/** Nothing to show. */
object NoEffect : CompressEffect

/** Compression started: the progress dialog is shown. */
object LoadingEffect : CompressEffect

/** The result was not smaller than the source. */
object CompressFailedEffect : CompressEffect
