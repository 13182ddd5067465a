/*
 * UI state carrying a progress percentage, compared by value so two instances with the same
 * percent are equal and hash alike.
 */
package compress;

/**
 * Progress state.
 *
 * @property percent The progress in percent.
 */
public final class ProgressState implements UiState {
    /**
     * Any int is accepted; the constructor does no range check.
     */
    public final int percent;

    public ProgressState(final int percent) {
        this.percent = percent;
    }

    @Override
    public final boolean equals(final Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof ProgressState)) {
            return false;
        } else {
            final ProgressState os = (ProgressState)other;
            return this.percent == os.percent;
        }
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(this.percent);
    }

    @Override
    public final String toString() {
        // The text names ProgressChanged rather than the class, e.g. ProgressChanged(percent=40).
        return "ProgressChanged(percent=" + this.percent + ")";
    }
}
