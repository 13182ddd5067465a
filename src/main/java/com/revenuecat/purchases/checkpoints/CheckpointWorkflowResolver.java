package com.revenuecat.purchases.checkpoints;

import kotlin.coroutines.Continuation;

import com.revenuecat.purchases.PurchasesException;
import com.revenuecat.purchases.common.localrules.RulesDimensionValue;

import java.util.Map;

/**
 * Seen from Java, resolve is a Kotlin suspend function: it returns the result, or the suspended
 * marker while the continuation is still pending.
 */
public interface CheckpointWorkflowResolver {

    /**
     * Resolves the checkpoint for the given app user id and dimensions.
     */
    Object resolve(
            String appUserId,
            Map<String, ? extends RulesDimensionValue> dimensions,
            Continuation<? super CheckpointResolution> continuation
    ) throws PurchasesException;
}
