package com.syneza.cam.scanner.free.activity.signature.activity

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import app.dialogs.StyleDefaults
import app.merge.ui.SearchTextWatcher
import app.signature.StrokeWidthSeekListener
import com.akexorcist.localizationactivity.ui.LocalizationActivity
import com.syneza.cam.scanner.free.R
import databinding.ActivityCreateSignatureBinding
import org.koin.android.ext.android.inject
import permissions.PermissionUtils
import signature.CreateSignatureResultListener
import signature.SignatureActivityAction
import signature.SignatureActivityClickListener
import signature.usecase.SignatureUseCases

/**
 * The create-signature screen that the signature screen starts (for "result_signature_path"):
 * the user draws a signature; confirm saves it to the signature library and hands its path back.
 * Written from its callers: drawing, and the image mode's gallery import (picked image -> the crop
 * screen -> the cropped signature shown, then saved as a drawn one), and the camera import (the
 * taken picture -> the crop screen, the same way), the typed signature, the stroke width, undo,
 * redo and rotation: SignatureActivityClickListener and SignatureActivityAction run the buttons.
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

    /** The typed signature's colour and font (SignatureActivityClickListener 1, the font picker). */
    var typeColor = Color.BLACK
    var typefaceIndex = StyleDefaults.defaultFontResId

    /** The stroke bar's floor: the width is minStrokeWidth plus the bar's progress. */
    val minStrokeWidth = 2f

    /** Set once the 40-character toast of the typed signature has shown (SearchTextWatcher 7). */
    var isReady = false

    /** The app's settings page, opened from the permission cards (SignatureActivityAction 4-7). */
    val imageLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {}
    val pickerLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {}

    val isLandscape: Boolean
        get() = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

    enum class InputMode { DRAW, TYPE, IMAGE }

    companion object {
        const val defaultValue = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCreateSignatureBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The placeholder shows while the pad is empty (SignatureActivityAction 0); a stroke closes
        // the thickness panel (1).
        binding.drawView.onContentChanged = SignatureActivityAction(this, 0)
        binding.drawView.onStrokeStart = SignatureActivityAction(this, 1)
        binding.backButton.setOnClickListener(SignatureActivityClickListener(this, 2))
        binding.importButton.setOnClickListener(SignatureActivityClickListener(this, 0))
        binding.clearButton.setOnClickListener(SignatureActivityClickListener(this, 6))
        binding.confirmButton.setOnClickListener(SignatureActivityClickListener(this, 1))
        binding.modeDraw.setOnClickListener(SignatureActivityClickListener(this, 3))
        binding.modeType.setOnClickListener(SignatureActivityClickListener(this, 4))
        binding.modeImage.setOnClickListener(SignatureActivityClickListener(this, 5))
        binding.undoButton.setOnClickListener(SignatureActivityClickListener(this, 7))
        binding.redoButton.setOnClickListener(SignatureActivityClickListener(this, 8))
        binding.rotateButton.setOnClickListener(SignatureActivityClickListener(this, 9))
        binding.thicknessButton.setOnClickListener(SignatureActivityClickListener(this, 10))
        binding.fontButton.setOnClickListener(SignatureActivityClickListener(this, 12))
        binding.textInput.addTextChangedListener(SearchTextWatcher(this, 7))
        binding.thicknessBar.progress = (binding.drawView.currentStrokeWidth - minStrokeWidth).toInt()
        binding.thicknessBar.setOnSeekBarChangeListener(StrokeWidthSeekListener(this, 1))
        updateStrokeIndicator()
        setInputMode(inputMode)
    }

    /** Shows the chosen mode's input (pad, text field, image or its placeholder). */
    @JvmName("applyInputMode")
    fun setInputMode(mode: InputMode) {
        inputMode = mode
        val hasImage = signatureBitmap?.isRecycled == false
        binding.drawView.visibility = if (mode == InputMode.DRAW) View.VISIBLE else View.GONE
        binding.placeholder.visibility = if (mode == InputMode.DRAW && !binding.drawView.hasContent) View.VISIBLE else View.GONE
        binding.textInput.visibility = if (mode == InputMode.TYPE) View.VISIBLE else View.GONE
        binding.signaturePreview.visibility = if (mode == InputMode.IMAGE && hasImage) View.VISIBLE else View.GONE
        binding.imagePlaceholder.visibility = if (mode == InputMode.IMAGE && !hasImage) View.VISIBLE else View.GONE
        binding.thicknessPanel.visibility = View.GONE
        updateConfirmButton()
        updateIconTints()
    }

    /** Confirm is dimmed while the current mode holds nothing to save. */
    fun updateConfirmButton() {
        val hasContent = when (inputMode) {
            InputMode.DRAW -> binding.drawView.hasContent
            InputMode.TYPE -> !binding.textInput.text.isNullOrBlank()
            InputMode.IMAGE -> signatureBitmap?.isRecycled == false
        }
        binding.confirmButton.alpha = if (hasContent) 1f else 0.5f
    }

    /** Undo and redo are dimmed when the pad has nothing to take back or bring back. */
    fun updateIconTints() {
        binding.undoButton.alpha = if (binding.drawView.canUndo) 1f else 0.5f
        binding.redoButton.alpha = if (binding.drawView.canRedo) 1f else 0.5f
    }

    /** Shows the stroke width that the thickness bar sets. */
    fun updateStrokeIndicator() {
        binding.thicknessValue.text = binding.drawView.currentStrokeWidth.toInt().toString()
    }

    /** Turns the screen between portrait and landscape (the rotate button). */
    fun toggleOrientation() {
        requestedOrientation = if (isLandscape) ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            else ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
    }

    /** Whether storage access was held when the screen went away (the gallery choice asks for it on the settings page, request 1). */
    private var hadStorageAccess = true

    override fun onPause() {
        super.onPause()
        hadStorageAccess = PermissionUtils.hasStoragePermission(this)
    }

    /** The gallery's pick (request 1, "extra_result_selection") goes to the crop screen. */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Back from the settings page that was to give storage access: the gallery opens once it is given.
        if (requestCode == 1 && !hadStorageAccess) {
            hadStorageAccess = true
            return CreateSignatureResultListener(this, 2).onActivityResult(ActivityResult(resultCode, data))
        }
        if (requestCode != 1 || resultCode != RESULT_OK) return
        val uri = data?.getParcelableArrayListExtra<Uri>("extra_result_selection")?.firstOrNull() ?: return
        cropLauncher.launch(Intent(this, CustomCroppingActivity::class.java).putExtra("custom_crop_input_uri", uri.toString()))
    }

    /** Shows the imported signature (SignatureBitmapSaveCoroutine) in image mode; confirm saves it. */
    fun showBitmap(bitmap: Bitmap) {
        signatureBitmap = bitmap
        inputMode = InputMode.IMAGE
        binding.signaturePreview.setImageBitmap(bitmap)
        setInputMode(InputMode.IMAGE)
    }
}
