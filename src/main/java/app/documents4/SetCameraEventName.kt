/*
 * DocumentsIntent carrying a camera event name; null is allowed, matching
 * CameraLaunchParams.cameraActivityEventName.
 */
package app.documents4

import intent.DocumentsIntent

data class SetCameraEventName(val eventName: String?) : DocumentsIntent()
