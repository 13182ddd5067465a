/*
 * Pairs a MultiHolder with an int index; both are fixed once built.
 */
package app.predicate;

import app.watermark.MultiHolder;

public final class Binding {
    public final int index;
    public final MultiHolder source;

    public Binding(MultiHolder source, int i) {
        this.index = i;
        this.source = source;
    }
}
