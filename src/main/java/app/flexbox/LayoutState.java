/*
 * Mutable record of one layout pass's progress: space left, current flex line and adapter
 * position, direction, offsets and flags. Nothing checks the values, and every field starts at 0
 * or false.
 */
package app.flexbox;

/**
 * Holds the state of the current layout pass.
 */
public final class LayoutState {

    public int available;
    public int flexLinePosition;
    public int position;
    public int layoutDirection;
    public int scrollingOffset;
    public int offset;
    public boolean preLayout;
    public int lastScrollDelta;
    public boolean itemDirection;

    @Override
    public String toString() {
        // preLayout is not included in the text.
        return "LayoutState{"
                + "mAvailable=" + available
                + ", mFlexLinePosition=" + flexLinePosition
                + ", mPosition=" + position
                + ", mOffset=" + offset
                + ", mScrollingOffset=" + scrollingOffset
                + ", mLastScrollDelta=" + lastScrollDelta
                + ", mItemDirection=" + itemDirection
                + ", mLayoutDirection=" + layoutDirection
                + '}';
    }
}
