package app.core.lambda

import B.C_2
import B.l_2

class FloatConfigPair(@JvmField val scale: Float?, @JvmField var config: C_2?) {
    override fun equals(any: Any?): Boolean {
        if (any === this) {
            return true
        }
        if (any is FloatConfigPair) {
            return (any.scale as Any?) == scale && any.config == config
        }
        return false
    }

    override fun hashCode(): Int {
        // A null field hashes as zero, matching equals, which accepts nulls.
        // config is a var, so changing it alters the hash of a stored key.
        val scaleHash = l_2.b(0, (scale?.hashCode() ?: 0) * 31, 31)
        return (config?.hashCode() ?: 0) + scaleHash
    }
}
