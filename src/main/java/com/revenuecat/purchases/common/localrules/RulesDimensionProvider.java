package com.revenuecat.purchases.common.localrules;

import kotlin.coroutines.Continuation;

import java.util.Date;
import java.util.Map;

/**
 * One provider can contribute several dimension entries. dimensions suspends and hands back the
 * map through its continuation.
 */
public interface RulesDimensionProvider {

    /**
     * The name of this dimension.
     */
    String getName();

    /**
     * Builds the current value(s) of the dimensions this provider contributes at the given [timestamp].
     */
    Object dimensions(Date timestamp, Continuation<? super Map<String, ? extends RulesDimensionValue>> continuation);
}
