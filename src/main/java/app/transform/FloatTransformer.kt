package app.transform

/** Maps one float value to another. */
interface FloatTransformer {
    fun transform(value: Float): Float
}
