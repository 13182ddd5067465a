/*
 * Carries an optional failure message as a CropState; two instances are equal exactly when their
 * messages match, and a null message hashes to zero.
 */
package app.navigation2



class ErrorResult(val message: String?) :
    CropState() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ErrorResult) return false
        if (message != other.message) return false
        return true
    }

    override fun hashCode(): Int {
        return message?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "Error(message=$message)"
    }
}
