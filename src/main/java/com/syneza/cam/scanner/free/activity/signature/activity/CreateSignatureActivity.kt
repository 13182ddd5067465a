package com.syneza.cam.scanner.free.activity.signature.activity

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import app.editor.SaveChoiceDialog
import app.pdf3.openGalleryPicker
import app.ui.showCustomToast
import com.akexorcist.localizationactivity.ui.LocalizationActivity
import com.syneza.cam.scanner.free.R
import databinding.ActivityCreateSignatureBinding
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import permissions.PermissionUtils
import signature.CreateSignatureResultListener
import signature.SignatureRecognizeCoroutine
import signature.usecase.SignatureUseCases

/**
 * The create-signature screen that the signature screen starts (for "result_signature_path"):
 * the user draws a signature; confirm saves it to the signature library and hands its path back.
 * Written from its callers: drawing, and the image mode's gallery import (picked image -> the crop
 * screen -> the cropped signature shown, then saved as a drawn one), and the camera import (the
 * taken picture -> the crop screen, the same way). The type mode, the stroke and orientation
 * controls wait with SignatureActivityClickListener and SignatureActivityAction.
 */
class CreateSignatureActivity : LocalizationActivity() {

    lateinit var binding: ActivityCreateSignatureBinding

    /** The signature use cases (SignatureRecognizeCoroutine saves through saveSignatureToLibrary). */
    val lock: Lazy<SignatureUseCases> = inject()

    var inputMode = InputMode.DRAW

    /** The imported (cropped) signature of the image mode. */
    var signatureBitmap: Bitmap? = null

    /** The crop screen; its "signature_cropped_uri" comes back to CreateSignatureResultListener 0. */
    val cropLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), CreateSignatureResultListener(this, 0))

    /** The camera screen; its "result_signature_path" goes on to cropping (listener 1). */
    val cameraLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), CreateSignatureResultListener(this, 1))

    enum class InputMode { DRAW, TYPE, IMAGE }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCreateSignatureBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The placeholder shows while the pad is empty.
        binding.drawView.onContentChanged = {
            binding.placeholder.visibility = if (binding.drawView.hasContent) View.GONE else View.VISIBLE
        }
        binding.backButton.setOnClickListener { finish() }
        // The image import (SignatureActivityClickListener 0): the camera screen (SignatureActivityAction 2;
        // it asks for the camera permission itself), or the gallery (3): the picker when storage may be
        // read, else the request.
        binding.importButton.setOnClickListener {
            SaveChoiceDialog(this, { cameraLauncher.launch(Intent(this, SignatureCameraActivity::class.java)) }, {
                if (PermissionUtils.hasStoragePermission(this)) openGalleryPicker(this, 1, "signature")
                else PermissionUtils.requestStoragePermission(this, 1)
            }, 1).show()
        }
        binding.clearButton.setOnClickListener {
            if (inputMode == InputMode.IMAGE) {
                // As SignatureActivityClickListener 6 clears the image mode; the pad shows again.
                binding.signaturePreview.setImageDrawable(null)
                binding.signaturePreview.visibility = View.GONE
                signatureBitmap?.let { if (!it.isRecycled) it.recycle() }
                signatureBitmap = null
                inputMode = InputMode.DRAW
                binding.drawView.visibility = View.VISIBLE
            }
            binding.drawView.strokes.clear()
            binding.drawView.undoneStrokes.clear()
            binding.drawView.currentPath = null
            binding.drawView.invalidate()
            binding.drawView.onContentChanged?.invoke()
        }
        binding.confirmButton.setOnClickListener {
            val bitmap = if (inputMode == InputMode.IMAGE) signatureBitmap?.takeUnless { it.isRecycled }
                else binding.drawView.renderToBitmap()
            if (bitmap == null) {
                showCustomToast(getString(R.string.sign_canvas_empty), true)
            } else {
                lifecycleScope.launch { SignatureRecognizeCoroutine(bitmap, this@CreateSignatureActivity) }
            }
        }
    }

    /** The gallery's pick (request 1, "extra_result_selection") goes to the crop screen. */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode != 1 || resultCode != RESULT_OK) return
        val uri = data?.getParcelableArrayListExtra<Uri>("extra_result_selection")?.firstOrNull() ?: return
        cropLauncher.launch(Intent(this, CustomCroppingActivity::class.java).putExtra("custom_crop_input_uri", uri.toString()))
    }

    /** Shows the imported signature (SignatureBitmapSaveCoroutine) in image mode; confirm saves it. */
    fun showBitmap(bitmap: Bitmap) {
        signatureBitmap = bitmap
        inputMode = InputMode.IMAGE
        binding.signaturePreview.setImageBitmap(bitmap)
        binding.signaturePreview.visibility = View.VISIBLE
        binding.drawView.visibility = View.GONE
        binding.placeholder.visibility = View.GONE
    }
}
