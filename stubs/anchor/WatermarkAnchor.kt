// Stand-in for the in-house watermark library's anchor (no file or registry holds the library).
package anchor

enum class WatermarkAnchor { CENTER, TOP_LEFT, TOP_RIGHT, TOP_CENTER, BOTTOM_LEFT, BOTTOM_RIGHT, BOTTOM_CENTER, TILED }
