/*
 * Builds lookup tables that turn an enum constant's ordinal into a small case number for switch
 * statements. Each array is sized to its enum's constant count and indexed by ordinal. A slot
 * holds a 1-based case label, and a slot left at 0 matches no case, so a switch on it falls to
 * default. All tables are filled once, in the static initializer, when the class is first used.
 * Callers index the public fields with ordinal() and switch on the value they get back.
 */
package app.filter;

import app.editor.EditorMode;
import app.editor.EditorTool;
import app.editor.TextOption;
import app.watermark2.FontFamily;
import app.pdf3.DocumentState;
import app.prompt.DisplayStyle;
import app.selection.SelectionState;
import app.selection.SelectionType;
import app.sign.SignAction;
import app.viewer.ViewMode;
import com.pelveno.multisignmodule.ui.signaturessdk.FieldType;

public abstract class EnumSwitchMaps {
    /**
     * Document-state table: only ordinal 2 is set, to case 1. A constant with ordinal 2 looks up
     * 1, and every other constant looks up 0.
     */
    public static final int[] $EnumSwitchMapping$0;
    /**
     * Field-type table: TEXT gives 1, DATE gives 2 and SIGNATURE gives 3. Any other field type
     * gives 0.
     */
    public static final int[] $EnumSwitchMapping$1;

    // Only the document-state and field-type tables are stored; the others are built and dropped.
    static {
        // EditorMode ordinals 1, 2 and 0 map to cases 1, 2 and 3. Fixed indexes like these need
        // the enum to have enough constants, because an index past the end throws
        // ArrayIndexOutOfBoundsException, not NoSuchFieldError.
        int[] iArr = new int[EditorMode.values().length];
        // Each store sits in its own try, so a NoSuchFieldError in one entry still lets the later
        // entries be filled.
        try {
            iArr[1] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            EditorMode editorMode = EditorMode.NONE;
            iArr[2] = 2;
        } catch (NoSuchFieldError unused) {
        }
        try {
            EditorMode editorMode = EditorMode.NONE;
            iArr[0] = 3;
        } catch (NoSuchFieldError unused) {
        }
        // EditorTool ordinals 2, 3, 4, 0 and 1 map to cases 1 to 5, so each of the first five
        // ordinals gets a nonzero case.
        int[] iArr1 = new int[EditorTool.values().length];
        try {
            iArr1[2] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            EditorTool editorTool = EditorTool.NONE;
            iArr1[3] = 2;
        } catch (NoSuchFieldError unused) {
        }
        try {
            EditorTool editorTool = EditorTool.NONE;
            iArr1[4] = 3;
        } catch (NoSuchFieldError unused) {
        }
        try {
            EditorTool editorTool = EditorTool.NONE;
            iArr1[0] = 4;
        } catch (NoSuchFieldError unused) {
        }
        try {
            EditorTool editorTool = EditorTool.NONE;
            iArr1[1] = 5;
        } catch (NoSuchFieldError unused) {
        }
        // DisplayStyle: ordinal 2 gives case 1 and ordinal 1 gives case 2. Ordinal 0 stays 0 and
        // reaches default.
        int[] iArr2 = new int[DisplayStyle.values().length];
        try {
            iArr2[2] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            DisplayStyle displayStyle = DisplayStyle.POPUP;
            iArr2[1] = 2;
        } catch (NoSuchFieldError unused) {
        }
        int[] iArr3 = new int[DocumentState.values().length];
        try {
            iArr3[2] = 1;
        } catch (NoSuchFieldError unused) {
        }
        $EnumSwitchMapping$0 = iArr3;
        // ViewMode ordinals 1, 2, 3 and 0 map to cases 1 to 4.
        int[] iArr4 = new int[ViewMode.values().length];
        try {
            iArr4[1] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            ViewMode viewMode = ViewMode.NORMAL;
            iArr4[2] = 2;
        } catch (NoSuchFieldError unused) {
        }
        try {
            ViewMode viewMode = ViewMode.NORMAL;
            iArr4[3] = 3;
        } catch (NoSuchFieldError unused) {
        }
        try {
            ViewMode viewMode = ViewMode.NORMAL;
            iArr4[0] = 4;
        } catch (NoSuchFieldError unused) {
        }
        // TextOption: ordinal 2 gives case 1 and ordinal 3 gives case 2. Ordinals 0 and 1 stay 0.
        int[] iArr5 = new int[TextOption.values().length];
        try {
            iArr5[2] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            TextOption textOption = TextOption.FONT;
            iArr5[3] = 2;
        } catch (NoSuchFieldError unused) {
        }
        // FontFamily ordinals 0 to 5 map in order to cases 1 to 6. Here the case number is the
        // ordinal plus one; ordinal 3, for example, gives 4.
        int[] iArr6 = new int[FontFamily.values().length];
        try {
            iArr6[0] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            FontFamily fontFamily = FontFamily.ROBOTO;
            iArr6[1] = 2;
        } catch (NoSuchFieldError unused) {
        }
        try {
            FontFamily fontFamily = FontFamily.ROBOTO;
            iArr6[2] = 3;
        } catch (NoSuchFieldError unused) {
        }
        try {
            FontFamily fontFamily = FontFamily.ROBOTO;
            iArr6[3] = 4;
        } catch (NoSuchFieldError unused) {
        }
        try {
            FontFamily fontFamily = FontFamily.ROBOTO;
            iArr6[4] = 5;
        } catch (NoSuchFieldError unused) {
        }
        try {
            FontFamily fontFamily = FontFamily.ROBOTO;
            iArr6[5] = 6;
        } catch (NoSuchFieldError unused) {
        }
        // SignAction ordinals 0 to 3 map in order to cases 1 to 4.
        int[] iArr7 = new int[SignAction.values().length];
        try {
            iArr7[0] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            SignAction signAction = SignAction.SIGN;
            iArr7[1] = 2;
        } catch (NoSuchFieldError unused) {
        }
        try {
            SignAction signAction = SignAction.SIGN;
            iArr7[2] = 3;
        } catch (NoSuchFieldError unused) {
        }
        try {
            SignAction signAction = SignAction.SIGN;
            iArr7[3] = 4;
        } catch (NoSuchFieldError unused) {
        }
        // These indexes come from each constant's ordinal() at run time, so the mapping still
        // holds if FieldType's constants are reordered. If a constant is missing from the loaded
        // enum, it raises NoSuchFieldError and only that entry is skipped.
        int[] iArr8 = new int[FieldType.values().length];
        try {
            iArr8[FieldType.TEXT.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr8[FieldType.DATE.ordinal()] = 2;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr8[FieldType.SIGNATURE.ordinal()] = 3;
        } catch (NoSuchFieldError unused) {
        }
        $EnumSwitchMapping$1 = iArr8;
        // SelectionType ordinals 0 to 2 map to cases 1 to 3.
        int[] iArr9 = new int[SelectionType.values().length];
        try {
            iArr9[0] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            SelectionType[] selectionTypes = SelectionType.values();
            iArr9[1] = 2;
        } catch (NoSuchFieldError unused) {
        }
        try {
            SelectionType[] selectionTypes = SelectionType.values();
            iArr9[2] = 3;
        } catch (NoSuchFieldError unused) {
        }
        // SelectionState ordinals 0 to 2 map to cases 1 to 3 in the same way.
        int[] iArr10 = new int[SelectionState.values().length];
        try {
            iArr10[0] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            SelectionState[] selectionStates = SelectionState.values();
            iArr10[1] = 2;
        } catch (NoSuchFieldError unused) {
        }
        try {
            SelectionState[] selectionStates = SelectionState.values();
            iArr10[2] = 3;
        } catch (NoSuchFieldError unused) {
        }
    }
}
