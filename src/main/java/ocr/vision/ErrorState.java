/*
 * ApiState variant that carries a message string resource ID. Equality and hashing use only
 * messageResId, so two errors with the same resource compare equal. This matters to any code that
 * skips duplicate states.
 */
package ocr.vision;

import com.obmeren.ocr.activity.vision.ApiState;

public final class ErrorState extends ApiState {
    public final int messageResId;

    public ErrorState(int messageResId) {
        super();
        this.messageResId = messageResId;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        return (other instanceof ErrorState) && this.messageResId == ((ErrorState) other).messageResId;
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(this.messageResId);
    }

    @Override
    public final String toString() {
        return "Error(messageResId=" + this.messageResId + ")";
    }
}
