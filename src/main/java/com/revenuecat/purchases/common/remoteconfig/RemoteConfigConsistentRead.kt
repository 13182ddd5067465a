package com.revenuecat.purchases.common.remoteconfig

import com.revenuecat.purchases.LogHandler
import com.revenuecat.purchases.LogLevel
import com.revenuecat.purchases.common.Config
import com.revenuecat.purchases.common.currentLogHandler

// Each call should see a consistent view of the remote config: read once against the current
// generation, and if the generation changed meanwhile, read once more. If it changed again,
// the result is null.
suspend fun <T> RemoteConfigManager.readConsistent(description: () -> String, read: suspend (Int) -> T?): T? {
    val firstGeneration = configGeneration
    val firstResult = read(firstGeneration)
    // An unchanged generation means the first read saw one config.
    if (configGeneration == firstGeneration) return firstResult
    val level = LogLevel.VERBOSE
    val handler: LogHandler = currentLogHandler
    // description() is only called when verbose logging is enabled.
    if (Config.logLevel <= level) {
        handler.v(
            "[Purchases] - ${level.name}",
            "Remote config changed while reading ${description()}; reading it again.",
        )
    }
    val secondGeneration = configGeneration
    val secondResult = read(secondGeneration)
    // At most two reads happen; a second change yields null rather than a third try.
    return if (configGeneration == secondGeneration) secondResult else null
}
