package app.ocr.download

import com.google.mlkit.vision.common.InputImage
import com.obmeren.ocr.activity.ui.OcrActivity

/**
 * Starts recognition and returns the task at once. Results arrive later through onTextRecognized
 * or onTextRecognitionFailed.
 */
class TextRecognitionTask(private val activity: OcrActivity, private val inputImage: InputImage, private val showErrors: Boolean) {
    suspend operator fun invoke(): Any {
        return activity.mTextRecognizer.process(inputImage).addOnSuccessListener { visionText -> activity.onTextRecognized(visionText, showErrors) }
            .addOnFailureListener { e -> activity.onTextRecognitionFailed(e, showErrors) }
    }
}
