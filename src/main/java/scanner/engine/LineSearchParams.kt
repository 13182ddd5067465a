package scanner.engine

/** Bundled parameters for a single line-search angle sweep. */
class LineSearchParams(
    val result: LineCandidate,
    val rect: DoubleArray,
    val minAngle: Double,
    val maxAngle: Double
)
