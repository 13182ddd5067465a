/*
 * Holds a mutable anchor for one layout pass of FlexboxLayoutManager: an adapter position, a flex
 * line index, pixel coordinates and flags for direction and validity. assignFromLayoutManager
 * resets every field except perpendicularCoordinate and the manager, then derives layoutFromEnd
 * from the manager's a, b and x(). assignCoordinate then reads layoutFromEnd to pick the
 * coordinate. Call them in that order, because the reset overwrites coordinate with
 * Integer.MIN_VALUE.
 */
package app.flexbox;

import com.google.android.flexbox.FlexboxLayoutManager;

/**
 * Stores the anchor position and coordinates used by {@link FlexboxLayoutManager} while laying out.
 */
public final class AnchorInfo {

    /**
     * Both static helpers reach the manager's state only through this field.
     */
    public final FlexboxLayoutManager layoutManager;
    public int position;
    public int flexLinePosition;
    public int coordinate;
    /**
     * Indicates the coordinate of the perpendicular direction of the anchor view.
     */
    public int perpendicularCoordinate;
    public boolean layoutFromEnd;
    public boolean valid;
    /**
     * Flag for indicating the anchor is assigned from the saved state.
     */
    public boolean assignedFromSavedState;

    public AnchorInfo(FlexboxLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        // Explicit zero, the same as the int default. assignFromLayoutManager never touches this
        // field, so it keeps whatever a caller last set.
        perpendicularCoordinate = 0;
    }

    /**
     * Sets the coordinate from the layout manager's start or end padding edge.
     */
    public static void assignCoordinate(AnchorInfo anchorInfo) {
        FlexboxLayoutManager flexboxLayoutManager = anchorInfo.layoutManager;
        // True only when x() is false and f is true. In that case the non-end coordinate is
        // measured back from the width: a width of 1080 and n.k() of 40 give 1040 instead of 40.
        boolean reverseRowDirection = !flexboxLayoutManager.x()
                && flexboxLayoutManager.f;
        if (reverseRowDirection) {
            // The layoutFromEnd case takes n.g() in both branches; only the other case differs.
            anchorInfo.coordinate = anchorInfo.layoutFromEnd
                    ? flexboxLayoutManager.n.g()
                    : flexboxLayoutManager.getWidth()
                            - flexboxLayoutManager.n.k();
        } else {
            anchorInfo.coordinate = anchorInfo.layoutFromEnd
                    ? flexboxLayoutManager.n.g()
                    : flexboxLayoutManager.n.k();
        }
    }

    public static void assignFromLayoutManager(AnchorInfo anchorInfo) {
        // The values -1 and Integer.MIN_VALUE mark position, line and coordinate as unset until a
        // later step fills them.
        anchorInfo.position = -1;
        anchorInfo.flexLinePosition = -1;
        anchorInfo.coordinate = Integer.MIN_VALUE;
        anchorInfo.valid = false;
        anchorInfo.assignedFromSavedState = false;
        FlexboxLayoutManager flexboxLayoutManager = anchorInfo.layoutManager;
        // Pick the layout start from the manager's current settings.
        if (flexboxLayoutManager.x()) {
            // When b is 0, the result depends on a: it must be 1 when x() is true and 3 when x()
            // is false. For any other b, only 2 yields true. For example, x() false with b 0 and a
            // 3 gives true, while b 1 gives false whatever a is.
            if (flexboxLayoutManager.b
                    == 0) {
                anchorInfo.layoutFromEnd =
                        flexboxLayoutManager.a == 1;
            } else {
                anchorInfo.layoutFromEnd =
                        flexboxLayoutManager.b == 2;
            }
        } else {
            if (flexboxLayoutManager.b
                    == 0) {
                anchorInfo.layoutFromEnd =
                        flexboxLayoutManager.a == 3;
            } else {
                anchorInfo.layoutFromEnd =
                        flexboxLayoutManager.b == 2;
            }
        }
    }

    @Override
    public String toString() {
        // Labels keep an m prefix, and layoutManager is left out of the text.
        return "AnchorInfo{"
                + "mPosition=" + position
                + ", mFlexLinePosition=" + flexLinePosition
                + ", mCoordinate=" + coordinate
                + ", mPerpendicularCoordinate=" + perpendicularCoordinate
                + ", mLayoutFromEnd=" + layoutFromEnd
                + ", mValid=" + valid
                + ", mAssignedFromSavedState=" + assignedFromSavedState
                + '}';
    }
}
