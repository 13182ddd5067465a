/*
 * Two display modes, signature and fields, with getEntries returning a Kotlin EnumEntries list
 * built once from values().
 */
package com.pelveno.multisignmodule.ui.signaturessdk;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public enum FieldDisplayMode {
    SIGNATURE_MODE,
    FIELDS_MODE;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
