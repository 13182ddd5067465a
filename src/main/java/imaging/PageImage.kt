package imaging

/** One page rendered to an encoded image: [bytes] (JPEG), and the page's size in points. */
class PageImage(
    val bytes: ByteArray,
    val width: Float,
    val height: Float,
)
