/*
 * Starts text recognition on the input image and returns the recognizer's task with listeners
 * attached, not the text; success goes to ActivityCallback, and failure resets OCR state and shows
 * the error toast only when showErrors is true.
 */
package app.ocr.download

import app.splash.ActivityCallback

import com.google.mlkit.vision.common.InputImage
import com.obmeren.ocr.activity.ui.OcrActivity

class TextRecognitionTask(private val activity: OcrActivity, private val inputImage: InputImage, private val showErrors: Boolean) {
    suspend operator fun invoke(): Any {
        return activity.mTextRecognizer.process(inputImage).addOnSuccessListener { visionText -> ActivityCallback(3, activity, showErrors).invoke(visionText) }
            .addOnFailureListener { e -> ResetOcrState(activity).run(); if (showErrors) activity.showErrorToast() }
    }
}
