/*
 * Stateless singleton whose shared instance passes 9 to the superclass constructor; any two
 * Nothing objects compare equal and return one constant hash code.
 */
package app.navigation;

public final class Nothing extends com.bumptech.glide.e_2 {

    public static final Nothing instance = new Nothing(9);

    public Nothing(int i) {
        super(i);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof Nothing)) return false;

        return true;
    }

    @Override
    public int hashCode() {
        return -1652502498;
    }

    @Override
    public String toString() {
        return "Nothing";
    }
}
