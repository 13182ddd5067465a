package app.documents4;

/**
 * Represents the state of the file system observer.
 * This determines whether the app is actively listening for file changes.
 */
public final class FileObserverState {
    public final boolean isFileObserverWatching;

    public FileObserverState(boolean isFileObserverWatching) {
        this.isFileObserverWatching = isFileObserverWatching;
    }

    public final boolean equals(java.lang.Object other) {
        if (this == other) return true;
        if (!(other instanceof FileObserverState)) return false;
        FileObserverState o = (FileObserverState) other;
        // Equality depends only on the single flag.
        return this.isFileObserverWatching == o.isFileObserverWatching;
    }

    public final int hashCode() {
        // Boolean.hashCode gives 1231 for true and 1237 for false, so the two states always hash
        // differently.
        return java.lang.Boolean.hashCode(isFileObserverWatching);
    }

    public final java.lang.String toString() {
        return "FileObserverState(isFileObserverWatching=" + isFileObserverWatching + ")";
    }
}
