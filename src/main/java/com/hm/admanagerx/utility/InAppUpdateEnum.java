/*
 * Four in-app update modes, each with a lowercase string returned by getType. getEntries returns a
 * Kotlin EnumEntries list built once from values(), and @Keep protects the enum from shrinking.
 */
package com.hm.admanagerx.utility;

import kotlin.enums.EnumEntriesKt;

import androidx.annotation.Keep;

import kotlin.enums.EnumEntries;

@Keep
public enum InAppUpdateEnum {
    NORMAL("normal"),
    FORCE("force"),
    IMMEDIATE("immediate"),
    FLEXIBLE("flexible");

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final String type;

    InAppUpdateEnum(String type) {
        this.type = type;
    }

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }

    public final String getType() {
        return type;
    }
}
