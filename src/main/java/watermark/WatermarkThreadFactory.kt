package watermark

import java.util.concurrent.ThreadFactory

/**
 * Names the single threads of the watermark screen: kind 0 the preview renderer's, any other the
 * screen's own render thread.
 */
class WatermarkThreadFactory(private val kind: Int) : ThreadFactory {
    override fun newThread(runnable: Runnable): Thread =
        Thread(runnable, if (kind == 0) "watermark-preview" else "watermark-render").apply { isDaemon = true }
}
