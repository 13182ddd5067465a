/*
 * Predicate over RenderAttributes that feeds its fixed value to indexPredicate.
 */
package app.predicate;

import app.render.RenderAttributes;

import java.util.function.Predicate;

public final class FieldValuePredicate implements Predicate {
    public final int value;

    public FieldValuePredicate(final int value) {
        this.value = value;
    }

    @Override
    public final boolean test(Object obj) {
        RenderAttributes attributes = (RenderAttributes) obj;
        // The inner result is discarded, so test returns true whenever the cast and the call
        // succeed.
        attributes.indexPredicate.test(value);
        return true;
    }
}
