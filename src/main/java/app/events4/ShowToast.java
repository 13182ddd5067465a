/*
 * Immutable folder event naming a message resource id; two events with the same id are equal and
 * share a hash code.
 */
package app.events4;

public final class ShowToast implements FolderEvent {

    public final int messageResId;

    public ShowToast(int messageResId) {
        this.messageResId = messageResId;
    }

    @Override
    public final boolean equals(Object other) {
        // Identity is checked first; null fails instanceof and gives false.
        return this == other || (other instanceof ShowToast && this.messageResId == ((ShowToast) other).messageResId);
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(this.messageResId);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("ShowToast(messageResId=");
        return sb.append(this.messageResId).append(")").toString();
    }
}
