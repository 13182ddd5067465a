/*
 * Groups a document type, source flags and analytics labels for one camera launch; only isFromHome
 * has a default, which is true.
 */
package app.documents4

data class CameraLaunchParams(
    val documentType: String,
    val isFromIdCard: Boolean,
    val isFromPassport: Boolean,
    val isFromIdCardHome: Boolean,
    val isFromPassportHome: Boolean,
    val isUserFromExtractText: Boolean,
    val isFromHome: Boolean = true,
    val analyticsClickType: String,
    val cameraActivityEventName: String?,
    val isFromOcrBanner: Boolean
)
