package com.pelveno.multisignmodule.ui.signaturessdk;

import G5.h_2;

import fh.a_2;

public enum FieldType {
    SIGNATURE,
    TEXT,
    DATE,
    NONE;

    /**
     * Built once at class load from values(), which lists constants in declaration order.
     */
    private static final a_2 $ENTRIES = h_2.x(values());

    public static a_2 getEntries() {
        return $ENTRIES;
    }
}
