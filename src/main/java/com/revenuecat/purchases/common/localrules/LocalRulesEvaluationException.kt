package com.revenuecat.purchases.common.localrules

/**
 * Returned as the failure of [LocalRulesEvaluator.match] when a predicate set cannot be evaluated to a
 * reliable result, so callers can distinguish a genuine "no rule matched" (`null`) from an evaluation
 * that could not be completed.
 */
sealed class LocalRulesEvaluationException(message: String) : Exception(message) {

    /**
     * A predicate could not be evaluated. [ruleIndex] is the index of the first rule that failed.
     */
    data class PredicateEvaluation(val ruleIndex: Int, val error: Throwable) : LocalRulesEvaluationException(
        "rule at index $ruleIndex could not be evaluated: ${error.message}",
    )

    /**
     * The dimensions these predicates read could not be resolved.
     */
    data class DimensionResolution(val reason: Throwable) : LocalRulesEvaluationException(
        "dimensions could not be collected: ${reason.message}",
    )
}
