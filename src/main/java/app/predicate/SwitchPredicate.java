/*
 * Predicate over RenderAttributes whose behavior depends on kind and operand.
 */
package app.predicate;

import app.document.PdfDocument2;

import app.render.RenderAttributes;

import app.render.WatermarkMode;

import java.util.function.Predicate;

public final class SwitchPredicate  implements Predicate {

    public final Object operand;
    public final int kind;

    public SwitchPredicate(final Object operand, final int kind) {
        this.kind = kind;
        this.operand = operand;
    }

    @Override
    public final boolean test(Object obj) {
        int kind = this.kind;
        RenderAttributes attributes = (RenderAttributes)obj;
        // Kind 0 passes operand, cast to PdfDocument2, to documentPredicate and returns true
        // regardless of that result. Any other kind returns whether watermarkMode equals operand
        // cast to WatermarkMode.
        switch (kind){
            case 0:
                attributes.documentPredicate.test((PdfDocument2) operand);
                return true;
            default:
                return attributes.watermarkMode.equals((WatermarkMode) operand);
        }
    }



}
