package com.syneza.cam.scanner.free.activity.signature.activity

import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.ui.showCustomToast
import com.akexorcist.localizationactivity.ui.LocalizationActivity
import com.syneza.cam.scanner.free.R
import databinding.ActivityCreateSignatureBinding
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import signature.SignatureRecognizeCoroutine
import signature.usecase.SignatureUseCases

/**
 * The create-signature screen that the signature screen starts (for "result_signature_path"):
 * the user draws a signature; confirm saves it to the signature library and hands its path back.
 * Written from its callers as far as drawing goes; the type and image modes, the stroke and
 * orientation controls wait with SignatureActivityClickListener and SignatureActivityAction.
 */
class CreateSignatureActivity : LocalizationActivity() {

    lateinit var binding: ActivityCreateSignatureBinding

    /** The signature use cases (SignatureRecognizeCoroutine saves through saveSignatureToLibrary). */
    val lock: Lazy<SignatureUseCases> = inject()

    var inputMode = InputMode.DRAW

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
        binding.clearButton.setOnClickListener {
            binding.drawView.strokes.clear()
            binding.drawView.undoneStrokes.clear()
            binding.drawView.currentPath = null
            binding.drawView.invalidate()
            binding.drawView.onContentChanged?.invoke()
        }
        binding.confirmButton.setOnClickListener {
            val bitmap = binding.drawView.renderToBitmap()
            if (bitmap == null) {
                showCustomToast(getString(R.string.sign_canvas_empty), true)
            } else {
                lifecycleScope.launch { SignatureRecognizeCoroutine(bitmap, this@CreateSignatureActivity) }
            }
        }
    }
}
