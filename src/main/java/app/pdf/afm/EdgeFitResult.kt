package app.pdf.afm

import scanner.engine.LineCandidate

/** The four fitted edge lines (left, right, bottom, top) and which of them were too weak to fit. */
data class EdgeFitResult(val lines: Array<LineCandidate>, val weak: BooleanArray)
