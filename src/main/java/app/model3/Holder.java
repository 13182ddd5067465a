/*
 * Wraps a single DropStats reference that is fixed at construction.
 */
package app.model3;

public final class Holder {
    public final DropStats target;

    public Holder(DropStats dropStats) {
        this.target = dropStats;
    }
}
