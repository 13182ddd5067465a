package scanner.engine

/**
 * An edge line nx·x + ny·y + offset = 0 in mask pixels, with the angle it was found at and its score
 * (the mask pixels on it). The line searches write their best line into it.
 */
class LineCandidate(
    var score: Int,
    var nx: Double,
    var ny: Double,
    var offset: Double,
    var angle: Double,
)
