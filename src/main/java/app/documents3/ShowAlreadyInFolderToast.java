/*
 * An event that carries one isRoot flag and uses value equality, so two toasts with the same flag
 * are interchangeable.
 */
package app.documents3;

public final class ShowAlreadyInFolderToast extends FolderEvent2 {

    public final boolean isRoot;

    public ShowAlreadyInFolderToast(boolean isRoot) {
        this.isRoot = isRoot;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ShowAlreadyInFolderToast)) {
            return false;
        }
        ShowAlreadyInFolderToast toast = (ShowAlreadyInFolderToast) other;
        if (this.isRoot != toast.isRoot) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // The hash agrees with equals because both depend only on isRoot; true hashes to 1231 and
        // false to 1237.
        return Boolean.hashCode(this.isRoot);
    }

    public final String toString() {
        return "ShowAlreadyInFolderToast(isRoot=" + this.isRoot + ")";
    }
}
