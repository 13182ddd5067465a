/*
 * Implements the PDF text-showing operators TJ, ' and " in one class chosen by caseIndex: b
 * returns the operator name and c runs it against the operand list. TJ walks its array, shifting
 * by numeric adjustments and passing strings on. The ' and " operators are expanded into simpler
 * operators that are handed to a.l in a fixed order.
 */
package pdf.text.operators;

import Fe.c_2;

import Le.d_2;

import android.util.Log;

import ce.b;

import com.tom_roush.pdfbox.contentstream.operator.MissingOperandException;

import ie.l_2;
import ie.r_2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import ve.m_2;

public final class TextShowOperator extends b {
    /**
     * 0 is TJ, 1 is ', and any other value is ".
     */
    public final /* synthetic */ int caseIndex;

    public TextShowOperator(int i) {
        this.caseIndex = i;
    }

    @Override
    public final String b() {
        switch (this.caseIndex) {
            case 0:
                return "TJ";
            case 1:
                return "'";
            default:
                return "\"";
        }
    }

    @Override
    public final void c(ce.a_2 operator, List list) throws IOException {
        switch (this.caseIndex) {
            case 0:
                // An empty operand list, a first operand that is not an array, or a null b_4 each
                // end the operator with no effect and no error.
                if (!list.isEmpty()) {
                    boolean vertical = false;
                    ie.b cosObject = (ie.b) list.get(0);
                    if (cosObject instanceof ie.a_2) {
                        d_2 engine = a;
                        if (engine.b_4 != null) {
                            ie.a_2 array = (ie.a_2) cosObject;
                            c_2 textState = engine.h().j;
                            float size = textState.g;
                            float horizontalScale = textState.d / 100.0F;
                            m_2 font = textState.f;
                            if (font != null) {
                                // vertical stays false when no font is set, so adjustments then go
                                // horizontal.
                                vertical = font.w();
                            }
                            for (ie.b element : (ArrayList<ie.b>) array.c) {
                                if (element instanceof l_2) {
                                    // A number moves the text matrix by the scaled adjustment
                                    float adjustment = ((l_2) element).c0();
                                    float tx = 0.0F;
                                    float ty;
                                    if (vertical) {
                                        // Adjustments are in thousandths of a text space unit; for
                                        // example, adjustment -250 with size 12 and horizontal
                                        // scaling 100 gives tx = 250/1000*12*1 = 3. Positive
                                        // values give negative offsets, and vertical mode ignores
                                        // horizontal scaling.
                                        ty = -adjustment / 1000.0F * size;
                                    } else {
                                        tx = -adjustment / 1000.0F * size * horizontalScale;
                                        ty = 0.0F;
                                    }
                                    Ne.c_2 matrix = engine.b_4;
                                    Ne.c_2 translation = Ne.c_2.i(tx, ty);
                                    translation.k(matrix, matrix);
                                    continue;
                                }
                                if (element instanceof r_2) {
                                    engine.w(((r_2) element).c);
                                    continue;
                                }
                                if (element instanceof ie.a_2) {
                                    // Bad elements are logged and skipped, and the rest of the
                                    // array still runs.
                                    Log.e("PdfBox-Android",
                                            "Nested arrays are not allowed in an array for TJ operation: " + element);
                                    continue;
                                }
                                Log.e("PdfBox-Android",
                                        "Unknown type " + element.getClass().getSimpleName() + " in array for TJ operation: "
                                        + element);
                            }
                        }
                    }
                }
                return;
            case 1:
                // ' equals T* followed by Tj, so the next-line step is issued with null operands
                // before the string is shown.
                a.l(ce.a_2.a("T*"), null);
                a.l(ce.a_2.a("Tj"), list);
                return;
            default:
                // " needs word spacing, character spacing and a string. Fewer than three operands
                // throws before any step runs, and any extra operands are ignored.
                if (list.size() < 3) {
                    throw new MissingOperandException(operator, list);
                }
                // Order matters because Tw and Tc must be set before ' shows the string; each step
                // gets a one-element subList view.
                a.l(ce.a_2.a("Tw"), list.subList(0, 1));
                a.l(ce.a_2.a("Tc"), list.subList(1, 2));
                a.l(ce.a_2.a("'"), list.subList(2, 3));
                return;
        }
    }
}
