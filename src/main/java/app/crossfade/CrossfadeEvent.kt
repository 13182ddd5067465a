package app.crossfade

/**
 * The new-feature banner's effects (missing; written from the banner's collector, branch 0 of
 * app.jalrinix.EffectCollector): the banner is shown, moves to a feature, or slides out.
 */
sealed interface CrossfadeEvent

object CrossfadeStarted : CrossfadeEvent

object CrossfadeStopped : CrossfadeEvent
