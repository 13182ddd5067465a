/*
 * Holds one shared kotlinx.serialization serializer for lists of CheckpointRule, built from the
 * rule type's own serializer.
 */
package com.revenuecat.purchases.common.checkpoints;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.builtins.BuiltinSerializersKt;

import java.util.List;

public final class CheckpointResponseKt {
    static final KSerializer<List<CheckpointRule>> checkpointRuleListSerializer = BuiltinSerializersKt.ListSerializer(CheckpointRule.Companion.serializer());
}
