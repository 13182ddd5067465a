package app.tools

/** The PDF tools that carry a new-feature badge (the tools grids and the viewers' tool events). */
enum class ToolType { SIGNATURE, WATERMARK, COMPRESS }
