package com.hm.admanagerx.utility;

import G5.h_2;

import androidx.annotation.Keep;

import fh.a_2;

@Keep
public enum InAppUpdateEnum {
    NORMAL("normal"),
    FORCE("force"),
    IMMEDIATE("immediate"),
    FLEXIBLE("flexible");

    private static final a_2 $ENTRIES = h_2.x(values());
    private final String type;

    InAppUpdateEnum(String type) {
        this.type = type;
    }

    public static a_2 getEntries() {
        return $ENTRIES;
    }

    public final String getType() {
        return type;
    }
}
