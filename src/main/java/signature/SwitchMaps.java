/*
 * Builds, once when the class loads, a table from FieldType ordinals to small switch case numbers.
 */
package signature;

import app.signature.action.ActionType;

import com.pelveno.multisignmodule.ui.signaturessdk.FieldType;

/**
 * Ordinal lookup tables for switches over enums.
 */
public abstract class SwitchMaps {
    public static final int[] fieldTypeMapping;

    static {
        int[] signModeMapping = new int[ActionType.values().length];
        try {
            signModeMapping[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ActionType mode = ActionType.SIGN;
            signModeMapping[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            ActionType mode = ActionType.SIGN;
            signModeMapping[2] = 3;
        } catch (NoSuchFieldError e) {}
        // TEXT, DATE and SIGNATURE map to 1, 2 and 3; the ordinal of any other FieldType stays 0.
        int[] fieldTypes = new int[FieldType.values().length];
        try {
            // Catching NoSuchFieldError lets the table still build if the enum present at runtime
            // lacks that constant.
            fieldTypes[FieldType.TEXT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            fieldTypes[FieldType.DATE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            fieldTypes[FieldType.SIGNATURE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        // Only the FieldType table is published.
        fieldTypeMapping = fieldTypes;
    }
}
