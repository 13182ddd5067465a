/*
 * Checked exception that only wraps a cause and adds no fields or behavior.
 */
package com.syneza.cam.scanner.free.utils;

public final class PdfFirstPageOcrHelper$PdfLockedException extends Exception {
    public PdfFirstPageOcrHelper$PdfLockedException(Throwable cause) {
        super(cause);
    }
}
