package scanner.engine

/** The engine's once-per-process OpenCV load: the lock and whether the load was tried. */
internal object OpenCvInit {
    val lock = Any()

    @Volatile
    var attempted = false
}
