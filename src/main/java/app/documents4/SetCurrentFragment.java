/*
 * Intent carrying the index of the fragment to show; two instances with the same index are equal
 * and hash alike.
 */
package app.documents4;

import intent.DocumentsIntent;

/**
 * Sets the current visible fragment.
 *
 * @param index The index of the fragment to show.
 */
public final class SetCurrentFragment extends DocumentsIntent {
    public final int index;

    /**
     * The index is stored as given, with no range check against the available fragments.
     */
    public SetCurrentFragment(int index) {
        this.index = index;
    }
    public final boolean equals(java.lang.Object other) {
        if (this == other) return true;
        if (!(other instanceof SetCurrentFragment)) return false;
        SetCurrentFragment o = (SetCurrentFragment) other;
        return index == o.index;
    }
    public final int hashCode() {
        return java.lang.Integer.hashCode(index);
    }
    public final java.lang.String toString() {
        return "SetCurrentFragment(index=" + index + ")";
    }
}
