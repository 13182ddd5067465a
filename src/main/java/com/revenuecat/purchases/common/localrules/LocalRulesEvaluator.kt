package com.revenuecat.purchases.common.localrules

import com.revenuecat.purchases.LogLevel
import com.revenuecat.purchases.common.Config
import com.revenuecat.purchases.common.DateProvider
import com.revenuecat.purchases.common.DefaultDateProvider
import com.revenuecat.purchases.common.currentLogHandler
import com.revenuecat.purchases.rules.RulesEngine

/**
 * Evaluates a list of [LocalRule]s against the resolved dimensions.
 *
 * The resolved dimension values (covering both the request-local dimensions supplied by the
 * caller and the SDK-collected ones) are passed to [RulesEngine.evaluate] as its evaluation context.
 *
 * @param providers the SDK-collected dimension providers this call-site uses.
 * @param currentAppUserId returns the current app user id.
 * @param dateProvider supplies the current date to the dimension resolver.
 */
internal class LocalRulesEvaluator(
    providers: List<RulesDimensionProvider>,
    currentAppUserId: () -> String?,
    dateProvider: DateProvider = DefaultDateProvider(),
) {

    private val dimensionResolver = RulesDimensionResolver(providers, currentAppUserId, dateProvider)

    /**
     * Returns the first rule whose predicate evaluates to `true` against the resolved dimensions
     * (rules are tried in list order), or `null` when none match. A `false` predicate is a
     * non-match with no error.
     *
     * The result is a failure with [LocalRulesEvaluationException] when a predicate cannot be evaluated
     * to a reliable result: the dimension values could not be resolved, or a predicate failed with an
     * error other than an [RulesEngine.EvaluationException.UnresolvedVariable] naming a path the SDK
     * does not supply.
     */
    suspend fun <Rule : LocalRule> match(
        rules: List<Rule>,
        requestLocal: Map<String, RulesDimensionValue> = emptyMap(),
    ): Result<Rule?> = match(
        items = rules,
        requestLocal = requestLocal,
        predicate = { rule -> Result.success(rule.predicate) },
    )

    /**
     * Generic variant of [match] for any item that carries a predicate string. A failure returned by
     * [predicate] ends the evaluation with that failure.
     */
    suspend fun <Rule> match(
        items: List<Rule>,
        requestLocal: Map<String, RulesDimensionValue> = emptyMap(),
        logReason: String = "",
        predicate: suspend (Rule) -> Result<String>,
    ): Result<Rule?> {
        // An empty list returns before dimensions are resolved, so a resolution error cannot
        // surface here.
        if (items.isEmpty()) {
            val handler = currentLogHandler
            if (Config.logLevel <= LogLevel.VERBOSE) {
                handler.v("[Purchases] - ${LogLevel.VERBOSE.name}", "${logReason}No rules to evaluate.")
            }
            return Result.success(null)
        }

        // Dimensions are snapshotted once, before the loop, so every rule sees the same values. If
        // the snapshot fails, no rule is evaluated.
        val evaluationContext = dimensionResolver.snapshot(requestLocal).getOrElse { e ->
            val handler = currentLogHandler
            if (Config.logLevel <= LogLevel.WARN) {
                handler.w(
                    "[Purchases] - ${LogLevel.WARN.name}",
                    "${logReason}Failed to resolve dimensions: ${e.message}",
                )
            }
            return Result.failure(LocalRulesEvaluationException.DimensionResolution(e))
        }.values
        val evaluatingHandler = currentLogHandler
        if (Config.logLevel <= LogLevel.VERBOSE) {
            evaluatingHandler.v(
                "[Purchases] - ${LogLevel.VERBOSE.name}",
                "${logReason}Evaluating ${items.size} rules.",
            )
        }

        // Evaluation failures do not stop the loop. A later rule that matches still wins, and the
        // recorded failure is only returned when no rule matched.
        var firstEvaluationFailure: LocalRulesEvaluationException.PredicateEvaluation? = null
        items.forEachIndexed { index, item ->
            val expression = predicate(item).getOrElse { return Result.failure(it) }
            val result = RulesEngine.evaluate(expression, evaluationContext)
            val failure = result.exceptionOrNull()
            when {
                // getOrThrow cannot throw here because failure is null.
                failure == null && result.getOrThrow() -> {
                    val handler = currentLogHandler
                    if (Config.logLevel <= LogLevel.VERBOSE) {
                        handler.v("[Purchases] - ${LogLevel.VERBOSE.name}", "${logReason}Rule ${index + 1} matched.")
                    }
                    return Result.success(item)
                }
                failure == null -> {
                    val handler = currentLogHandler
                    if (Config.logLevel <= LogLevel.VERBOSE) {
                        handler.v(
                            "[Purchases] - ${LogLevel.VERBOSE.name}",
                            "${logReason}Rule ${index + 1} did not match.",
                        )
                    }
                }
                // A predicate that reads a path the SDK does not supply counts as a plain
                // non-match, not a failure, so it never sets firstEvaluationFailure.
                failure is RulesEngine.EvaluationException.UnresolvedVariable -> {
                    val handler = currentLogHandler
                    if (Config.logLevel <= LogLevel.VERBOSE) {
                        handler.v(
                            "[Purchases] - ${LogLevel.VERBOSE.name}",
                            "${logReason}Rule ${index + 1} did not match: it reads " +
                                "'${failure.path}', which this SDK does not supply.",
                        )
                    }
                }
                else -> {
                    val handler = currentLogHandler
                    if (Config.logLevel <= LogLevel.DEBUG) {
                        handler.d(
                            "[Purchases] - ${LogLevel.DEBUG.name}",
                            "${logReason}Rule ${index + 1} could not be evaluated (${failure.message}).",
                        )
                    }
                    if (firstEvaluationFailure == null) {
                        // ruleIndex is zero-based, while the log lines show index + 1. For
                        // example, the third rule is logged as "Rule 3" and stored as ruleIndex 2.
                        firstEvaluationFailure = LocalRulesEvaluationException.PredicateEvaluation(
                            ruleIndex = index,
                            error = failure,
                        )
                    }
                }
            }
        }
        // This is reached only when no rule matched. Returning the first failure instead of null
        // keeps callers from treating an incomplete evaluation as "no rule matched".
        firstEvaluationFailure?.let { return Result.failure(it) }
        return Result.success(null)
    }
}
