package com.elvirex.mnndocscanner.scanner.model

/**
 * Abstract base so callers can catch both model-load and native-library failures as one type.
 */
abstract class MnnScannerException(message: String?, cause: Throwable?) :
    Exception(message, cause) {

    /** The scanner model could not be loaded. */
    class ModelLoadFailed(message: String, cause: Throwable? = null) :
        MnnScannerException(message, cause)

    /** The native MNN JNI library could not be loaded on this device. */
    class NativeLibraryUnavailable(message: String?, cause: Throwable?) :
        MnnScannerException(message, cause)
}
