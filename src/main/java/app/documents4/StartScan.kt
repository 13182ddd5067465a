package app.documents4

import app.camera.session.DocumentKind

import intent.DocumentsIntent

/**
 * Intent to start a scan with document type and source
 */
data class StartScan(
    val docKind: DocumentKind,
    val documentType: String,
    val isFromIdCardHome: Boolean = false,
    val isFromPassportHome: Boolean = false,
    val isUserFromExtractText: Boolean = false,
    val analyticsClickType: String,
    val isFromOcrBanner: Boolean = false
) : DocumentsIntent()
