/*
 * Shows a scanned image next to its recognized text, lets the user choose the OCR language, and
 * copy, select, share or translate the result. onCreate reads the image path and popup settings
 * from the intent and finishes at once if there is no path. It then loads the language list from
 * assets, builds the language sheet and the confirmation dialogs, and for non-premium users shows
 * a purchase or reward dialog once auto credits run out. selectEngine returns which engine the
 * recognition methods should use: Tesseract through the shared static TessHelper.tessBaseApi, an
 * ML Kit recognizer, or the cloud vision path when the saved language is "Auto". The "OCRLanguage"
 * and "auto_ocr_credits_count" preferences and pdfOcrModel are shared state read and written
 * across methods. Recognition runs from lifecycleScope on Dispatchers.IO and switches to Main for
 * UI work; onDestroy releases the native engines, the billing connection and the network receiver.
 */
package com.obmeren.ocr.activity.ui

import app.language.LanguageListAdapter
import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.TransactionTooLargeException
import android.preference.PreferenceManager
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.PopupWindow
import androidx.core.content.res.ResourcesCompat
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import androidx.activity.addCallback
import app.events3.BillingFlowClientImpl
import app.pdf3.CancelListener
import app.pdf3.DialogDismissListener
import app.pdf3.ShowKeyboardRunnable
import com.akexorcist.localizationactivity.ui.LocalizationActivity
import com.akexorcist.localizationactivity.utils.CroppingCallbackManager
import com.akexorcist.localizationactivity.utils.FeatureSuggestionCallbackManager
import com.syneza.cam.scanner.free.utils.EventsTree
import network.NetworkChangeReceiver
import app.pdf3.Refreshable
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.text.TextRecognition
import com.google.mlkit.vision.text.TextRecognizer
import com.google.mlkit.vision.text.chinese.ChineseTextRecognizerOptions
import com.google.mlkit.vision.text.devanagari.DevanagariTextRecognizerOptions
import com.google.mlkit.vision.text.japanese.JapaneseTextRecognizerOptions
import com.google.mlkit.vision.text.korean.KoreanTextRecognizerOptions
import com.google.mlkit.vision.text.latin.TextRecognizerOptions
import com.googlecode.tesseract.android.TessBaseAPI
import com.hm.admanagerx.RemoteConfigHelper
import com.hm.admanagerx.RevenueCatControlModel
import com.hm.admanagerx.mixpanel.sendMixEvent
import com.obmeren.ocr.R
import com.obmeren.ocr.activity.model.LanguageModel
import com.obmeren.ocr.activity.model.PDFOcrModel
import com.obmeren.ocr.activity.utils.FileDownloadManager
import com.obmeren.ocr.activity.views.widget.GradientBorderTextView
import com.obmeren.translation.model.TranslateModel
import com.obmeren.translation.ui.TranslationActivity
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.AppUtils as UiUtils
import androidx.core.content.ContextCompat
import app.util8.ViewUtils
import databinding.ActivityOcrBinding
import databinding.ConfirmationDialogBinding
import databinding.LanguageBottomSheetBinding
import databinding.OcrRewardDialogVariantBBinding
import databinding.ProcessingDialogBinding
import databinding.PurchaseOcrDialogBinding
import app.pdf3.DialogShowListener
import app.ui.AppUtils
import android.text.format.Formatter
import holders.RewardViews
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.util2.DispatchLambda
import listeners.LanguageSelectionListener
import app.logging.Logger3 as AppLog
import app.ocr.download.startedLifecycleLauncher
import ocrtasks.DialogKeyHandler
import app.ocr.download.OcrLanguageTask
import app.ocr.download.TextRecognitionTask
import app.ocr.download.OcrDialogClickListener
import ocrtasks.OcrDismissHandler
import app.ocr.download.OcrFailedMessageTask
import app.ocr.download.OcrDelayedTask
import app.ocr.download.SearchTextWatcher
import app.ocr.download.PdfOcrTask
import ocrtasks.ShowNoInternetTask
import app.ocr.download.ocrAutoReset
import app.ocr.download.OcrResultDisplayTask
import app.ocr.download.OcrErrorNotifier
import app.ocr.download.OcrResultHandler
import app.ocr.billing.OcrBillingManager
import app.ocr.download.PaywallResultCallback
import rewardbinding.OcrRewardDialogBinding
import app.favorites.ActionRunnable
import app.visibility.LayoutVisibilityCallback
import app.ui.controls.CheckedChangeListener
import tess.TessHelper
import timber.log.Timber
import ocr.vision.EmptyState
import ocr.vision.ErrorState
import ocr.vision.SuccessState
import ocr.vision.VisionViewModel
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.FormatFlagsConversionMismatchException
import java.util.Locale
import kotlin.jvm.internal.Ref

class OcrActivity : LocalizationActivity(), View.OnClickListener,
    LanguageSelectionListener {
    /**
     * Created in onCreate only for non-premium users with no credits left and a trigger of "rv".
     * handleBackPress dismisses it before finishing.
     */
    var rewardDialog: Dialog? = null
    /**
     * Assigned by selectEngine for the ML Kit engine names. Because it is lateinit, selectEngine
     * and onDestroy check isInitialized before closing it.
     */
    lateinit var mTextRecognizer: TextRecognizer

    /**
     * The done, copy, select, translate, language and share actions dismiss this before doing
     * their own work.
     */
    var popupWindow: PopupWindow? = null


    var hFlag = false

    /**
     * Set to true only by the "isUserPremium" intent extra. It hides the credit count in the
     * language sheet, skips the auto-credit check in performOCR, and makes "Auto" the default
     * language label in onCreate.
     */
    var isUserPremium: Boolean = false
    /**
     * Inflated only when credits are exhausted and trigger is not "rv". In that case
     * purchaseDialog is built from it and shown right away.
     */
    var purchaseBinding: PurchaseOcrDialogBinding? = null

    var purchaseDialog: Dialog? = null
    /**
     * Comes from the "moveFrom" extra. featureNameForMixpanel maps it to a feature name, or to
     * null so that no Mixpanel event is sent.
     */
    var moveFrom: String? = null

    var pFlag: Boolean = false

    /**
     * When non-null, the translate action passes it to TranslationActivity as the
     * "googleVisionLocale" extra.
     */
    var googleVisionLocale: String? = null

    /**
     * Registered as a property initializer, so the launcher exists before the activity reaches
     * STARTED, as registerForActivityResult requires.
     */
    val resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), PaywallResultCallback(this, 16))

    lateinit var mBinding: ActivityOcrBinding

    lateinit var languageBottomSheetBinding: LanguageBottomSheetBinding

    /**
     * Built once in onCreate. showLanguageSheet does nothing while this is null or already
     * showing.
     */
    var languageDialog: BottomSheetDialog? = null

    lateinit var processingDialogBinding: ProcessingDialogBinding
    var processingDialog: Dialog? = null

    lateinit var deleteDialogBinding: ConfirmationDialogBinding
    /**
     * deleteDialog and discardDialog inflate the same confirmation layout and differ only in their
     * title, description and button handlers.
     */
    var deleteDialog: Dialog? = null

    lateinit var discardDialogBinding: ConfirmationDialogBinding
    var discardDialog: Dialog? = null

    var languageAdapter: LanguageListAdapter? = null
    /**
     * Built from the "keyImagePath" extra. onCreate finishes the activity when it stays null, yet
     * later code still uses safe calls on it. The recognition methods write the result text and
     * the found/performed flags into it.
     */
    var pdfOcrModel: PDFOcrModel? = null
    var selectedLanguage: LanguageModel? = null
    /**
     * Parsed from assets/languages.json. For "tess" entries, onCreate also fills isDownloaded and
     * fileSize from the files on disk.
     */
    var languages: ArrayList<LanguageModel>? = null
    /**
     * A non-null value means the static TessHelper.tessBaseApi was created and must be ended.
     * selectEngine ends it before replacing it, and onDestroy ends it on exit.
     */
    var tessHelper: TessHelper? = null
    var fileDownloadManager: FileDownloadManager? = null
    var networkReceiver: NetworkChangeReceiver? = null
    /**
     * The lazy uses LazyThreadSafetyMode.NONE, which does no locking. onCreate reads repository on
     * the main thread to create the model there before performVisionOcr uses it from an IO
     * coroutine.
     */
    internal val ocrViewModel: VisionViewModel by lazy(LazyThreadSafetyMode.NONE, DispatchLambda(this, 29) as () -> VisionViewModel)

    /**
     * Created early in onCreate, before the price lookup that reads its prices. onDestroy detaches
     * it from the purchase service and ends the billing connection.
     */
    lateinit var billingRepository: OcrBillingManager
    /**
     * Set from the "monthly_discounted" product's standard price for non-premium users. It stays
     * empty when prices have not loaded yet.
     */
    var monthlyPrice: String = ""

    /**
     * The default values below are overwritten by the "ocr_popup_*", "ocr_trigger" and
     * "ocr_paywall_intent" extras in onCreate. They decide which dialog appears and how its price
     * text is built.
     */
    var popupSku: String = "monthly_discounted"
    var isLifetimePopup = false
    /**
     * When non-empty, the purchase dialog shows a formatted price line instead of the plain price.
     * When empty, the plain price is built from monthlyPrice.
     */
    var priceLine: String = ""
    var price: String = ""
    var popupButton: String = ""
    /**
     * The value "rv" selects the reward dialog. Any other value, including the empty default,
     * selects the purchase dialog.
     */
    var trigger: String = ""
    /**
     * "B" selects the variant B reward layout. Every other value uses the standard reward layout.
     */
    var popupVariant: String = "A"
    var paywallIntent: Intent? = null

    /**
     * screenName and popupName are sent as parameters of the "a_iap_popup_shown" event.
     */
    val screenName: String = "ocr_screen"
    val popupName: String = "ocr_monthly_premium_popup"

    /**
     * Overridden by the "key_feature_name" extra. It is attached to most analytics events here and
     * passed on to TranslationActivity.
     */
    var entryPointName = "ocr_scanner"

    /**
     * Styles the auto-detect row of the language sheet. performOCR treats a visible ivCheckMark as
     * "Auto is selected", so this method's visibility change is also the selection state. When z
     * is true the row gets the selected background, bold text and the check mark; when false the
     * check mark is hidden.
     */
    fun selectAutoOption(z: Boolean) {
        val binding = languageBottomSheetBinding

        if (z) {
            binding.clAutoDetect.setBackgroundResource(R.drawable.background_selected_ocr_language_class)
            binding.ivPremium.setImageResource(R.drawable.ic_selected_premium_lock)

            val typeFaceBody = ResourcesCompat.getFont(this, R.font.boldF)
            binding.tvAuto.typeface = typeFaceBody
            binding.tvAuto.setTextColor(resources.getColor(R.color.primary, null))
            val textColor = resources.getColor(R.color.background_white_700, null)
            binding.tvCreditsCount.setTextColor(textColor)
            UiUtils.show(binding.ivCheckMark)

        } else {
            // Premium users get a plain row with no credit count. Other users see a grey row with
            // the remaining credits.
            if (isUserPremium) {
                binding.clAutoDetect.setBackgroundResource(0)
                binding.ivPremium.setImageResource(R.drawable.ic_premium)
                val textColor = resources.getColor(R.color.primary, null)
                binding.tvAuto.setTextColor(textColor)
                UiUtils.hide(binding.tvCreditsCount)
            } else {
                binding.clAutoDetect.setBackgroundResource(R.drawable.background_class)

                binding.ivPremium.setImageResource(R.drawable.ic_not_selected_premium_lock)
                val textColor = resources.getColor(R.color.grey_500, null)

                binding.tvAuto.setTextColor(textColor)
                UiUtils.show(binding.tvCreditsCount)
                binding.tvCreditsCount.setTextColor(resources.getColor(R.color.grey_500, null))
            }

            // Both unselected styles share the caption font and the hidden check mark.
            binding.tvAuto.typeface = ResourcesCompat.getFont(this, R.font.captionF)
            UiUtils.hide(binding.ivCheckMark)
        }
    }

    /**
     * True as soon as the result text field holds at least one character. It reflects text, not a
     * language, and handleBackPress uses it to ask for confirmation before leaving.
     */
    val isLanguageFound: Boolean
        get() = mBinding.etOcrText.text.length > 0

    /**
     * Prepares the sheet each time it opens: it resets any earlier "no language found" search
     * state, refreshes the credit label, marks either Auto or the saved language, and then expands
     * and shows the sheet.
     */
    fun showLanguageSheet() {
        val languageSheet = languageDialog ?: return
        if (languageSheet.isShowing) return

        val languageSheetBinding = languageBottomSheetBinding

        // A previous search may have left the empty-result group visible. The list and extract
        // group are restored so the sheet reopens in its normal state.
        if (languageSheetBinding.noLanguageFoundGroup.visibility == View.VISIBLE) {
            UiUtils.hide(languageSheetBinding.noLanguageFoundGroup)
            UiUtils.show(languageSheetBinding.recyclerView)
            UiUtils.show(languageSheetBinding.extractTextGroup)
        }

        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)
        // Credits are read fresh on every opening. The singular string is used only for exactly 1;
        // for example 0 and 5 both use the plural string.
        val savedCreditValue = sharedPreferences.getInt("auto_ocr_credits_count", 0)

        val creditString =
            "$savedCreditValue ${getString(if (savedCreditValue == 1) R.string.credit_left_singular else R.string.credit_left_plural)}"

        languageSheetBinding.tvCreditsCount.text = creditString

        if (isUserPremium) {
            UiUtils.hide(languageSheetBinding.tvCreditsCount)
        }

        val sharedPreference = PreferenceManager.getDefaultSharedPreferences(this)
        val savedLanguage = sharedPreference.getString("OCRLanguage", "en")!!

        var languagePosition = 0

        // For Auto, every selected list item is cleared and its row refreshed, and then the Auto
        // row is styled as selected.
        if (savedLanguage == "Auto") {

            languageAdapter?.displayedLanguages?.let { languageList ->
                languageList.forEachIndexed { index, item ->
                    if (item.isSelected) {
                        item.isSelected = false
                        languageAdapter?.notifyItemChanged(index)
                    }
                }
            }

            selectAutoOption(true)
        } else {

            selectAutoOption(false)

            // indexOfFirst gives -1 when the saved code is not in the displayed list. In that case
            // no row is marked, but the list is still refreshed below.
            languageAdapter?.displayedLanguages?.let { list ->
                languagePosition = list.indexOfFirst { it.code == savedLanguage }
            }

            if (languagePosition >= 0) {
                languageAdapter?.let { adapter ->
                    adapter.selectedLanguage = adapter.displayedLanguages.get(languagePosition)
                }
                languageAdapter?.displayedLanguages?.get(languagePosition)?.isSelected = true
                languageBottomSheetBinding.recyclerView.scrollToPosition(languagePosition)
            }
            // A full refresh, so rows changed by the isSelected writes above are redrawn.
            languageAdapter?.notifyDataSetChanged()
        }

        languageSheet.behavior.state = BottomSheetBehavior.STATE_EXPANDED

        // This replaces the dismiss listener set in onCreate each time the sheet is shown.
        languageSheet.setOnDismissListener(OcrDismissHandler(this, 0))
        EventsTree.trackEvent("a_ocr_select_lang_shown", mapOf("entry_point_name" to entryPointName))
        languageSheet.show()
    }

    /**
     * Posts the keyboard runnable on the view 200 ms later instead of calling the input method
     * manager at once.
     */
    fun showKeyboard(view: View) {

        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE)
                as InputMethodManager
        view.postDelayed(ShowKeyboardRunnable(view, imm, 1), 200L)
    }

    /**
     * Returns a status string, not an engine object. It returns "vision" whenever the saved
     * language is "Auto", whatever engineType is. For "tess" it returns "tess" when init succeeds,
     * "failed_model" when init returns false, and "failed" when an exception occurs. For the ML
     * Kit names it returns "firebase". For example, engineType "korean" with saved language "ko"
     * builds the Korean client and returns "firebase".
     */
    fun selectEngine(engineType: String?, language: String?): String {
        val sharedPreference = PreferenceManager.getDefaultSharedPreferences(this)
        val savedLanguage = sharedPreference.getString("OCRLanguage", "en")
        when {
            savedLanguage == "Auto" -> return "vision"

            else -> {
                if (engineType == "tess") {
                    // tessBaseApi is a static field shared by every helper. The old native
                    // instance is ended before a new one replaces it.
                    if (tessHelper != null) {
                        TessHelper.tessBaseApi.end()
                    }
                    // This is the same "best" folder whose tessdata subfolder onCreate creates and
                    // scans for .traineddata files.
                    val path = File(filesDir?.absolutePath, "best").absolutePath
                    tessHelper = try {
                        val helper = TessHelper()
                        TessHelper.tessBaseApi = TessBaseAPI()
                        helper.isInitialized = TessHelper.tessBaseApi.init(path, language)
                        TessHelper.tessBaseApi.clear()
                        helper
                    } catch (e: Exception) {
                        null
                    }
                    val helper = tessHelper ?: return "failed"
                    return if (helper.isInitialized) "tess" else "failed_model"
                } else {

                    // The previous recognizer is closed only when a known ML Kit name is
                    // requested. Any other engineType leaves the current recognizer in place.
                    if (engineType in listOf("chinese", "devanagari", "japanese", "korean", "latin") &&
                        ::mTextRecognizer.isInitialized
                    ) {
                        mTextRecognizer.close()
                    }
                    when (engineType) {
                        "chinese" -> mTextRecognizer =
                            TextRecognition.getClient(ChineseTextRecognizerOptions.Builder().build())

                        "devanagari" -> mTextRecognizer =
                            TextRecognition.getClient(DevanagariTextRecognizerOptions.Builder().build())

                        "japanese" -> mTextRecognizer =
                            TextRecognition.getClient(JapaneseTextRecognizerOptions.Builder().build())

                        "korean" -> mTextRecognizer =
                            TextRecognition.getClient(KoreanTextRecognizerOptions.Builder().build())

                        "latin" -> mTextRecognizer =
                            TextRecognition.getClient(TextRecognizerOptions.DEFAULT_OPTIONS)
                    }
                    return if (mTextRecognizer != null) "firebase" else "failed"
                }
            }
        }
    }

    /**
     * The shared reaction for actions that have no usable text: pdfOcrModel is missing, no text
     * was found, or the text is empty.
     */
    fun showErrorToast() {
        val errorToastMessage = getString(R.string.message_start_from_beginning)

        UiUtils.showToast(
            this,
            errorToastMessage,
            true
        )

    }

    /** Tells that the monthly offer's purchase went through. */
    fun showSuccessToast() {
        UiUtils.showToast(this, getString(R.string.ocr_purchase_successful), true)
    }

    /**
     * Formats the credit count from ocrViewModel.label. If the resource's format specifier does
     * not match, "%s" is replaced by hand. If even that fails, an English sentence is used. For
     * example, a label of 3 fills the resource's placeholder with "3".
     */
    fun updateCreditsText() {
        mBinding.tvCreditsLeft.text = try {
            getString(R.string.credits_left, ocrViewModel.label.toString())
        } catch (_: FormatFlagsConversionMismatchException) {
            try {
                getString(R.string.credits_left).replace("%s", ocrViewModel.label.toString())
            } catch (_: Exception) {
                "You have ${ocrViewModel.label} credit left"
            }
        } catch (_: Exception) {
            try {
                getString(R.string.credits_left).replace("%s", ocrViewModel.label.toString())
            } catch (_: Exception) {
                "You have ${ocrViewModel.label} credit left"
            }
        }
    }

    // Mixpanel feature name for the screen this activity was opened from
    fun featureNameForMixpanel(): String? = when (moveFrom) {
        "merge pdf" -> "Merge PDF"
        "browsePdf" -> "Browse PDF"
        "splitPdf" -> "Split PDF"
        else -> null
    }

    /**
     * onCreate registers this on the back-press dispatcher, and ivBack reaches it through
     * onBackPressed. While the text field has content, it only shows the discard dialog and stays
     * on the screen. Otherwise it closes the reward and purchase dialogs and finishes.
     */
    fun handleBackPress() {

        EventsTree.trackEvent("a_ocr_result_screen_backpress_tap", mapOf("entry_point_name" to entryPointName))

        if (isLanguageFound) {
            discardDialog?.let {
                if (!it.isShowing) it.show()
            }
            return
        }
        rewardDialog?.dismiss()
        purchaseDialog?.dismiss()
        finish()
    }

    /**
     * On API 28 and above, a display cutout causes the fullscreen flag to be cleared. Any
     * exception, such as from insets not being available yet, is only printed.
     */
    override fun onAttachedToWindow() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val cutout = window.decorView.rootWindowInsets.displayCutout

                if (cutout != null) {
                    window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Tells views apart by identity against the binding views. All nine were registered with this
     * listener near the end of onCreate.
     */
    override fun onClick(view: View) {
        when {
            // finish() does not stop the method, so the cropping callback below still runs after
            // the activity is marked finishing.
            view == mBinding.tvDone -> {
                EventsTree.trackEvent("a_ocr_result_screen_done_tap", mapOf("entry_point_name" to entryPointName))

                popupWindow?.dismiss()
                featureNameForMixpanel()?.let { sendMixEvent(this, it, "Action", "Done") }
                FeatureSuggestionCallbackManager.notifyFeatureCompleted("OCR")
                finish()
                CroppingCallbackManager.notifyCallback()
            }

            view == mBinding.ivBack -> onBackPressed()
            // Copying requires both isTextFound and non-empty text. Otherwise the generic error
            // toast is shown.
            view == mBinding.tvCopy -> {
                EventsTree.trackEvent("a_ocr_result_screen_copy_tap", mapOf("entry_point_name" to entryPointName))

                popupWindow?.dismiss()
                featureNameForMixpanel()?.let { sendMixEvent(this, it, "Action", "Copy") }
                val pdf = pdfOcrModel
                if (pdf != null) {
                    if (pdf.isTextFound && !pdf.ocrText.isNullOrEmpty()) {
                        val source = SpannableStringBuilder(pdf.ocrText)
                        val clipboard =
                            getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
                        // The clip holds the whole OCR text under the label "ocr text".
                        val clipData = ClipData.newPlainText("ocr text", source)
                        clipboard.setPrimaryClip(clipData)

                        val message =
                            getString(R.string.message_copy_text)

                        UiUtils.showToast(
                            this,
                            message,
                            true
                        )
                    } else {
                        showErrorToast()
                    }
                } else {
                    showErrorToast()
                }
            }

            // The text field gets focus first. OcrDelayedTask is posted so that it runs after the
            // focus change has been handled.
            view == mBinding.tvSelect -> {
                EventsTree.trackEvent("a_ocr_result_screen_select_text_tap", mapOf("entry_point_name" to entryPointName))

                featureNameForMixpanel()?.let { sendMixEvent(this, it, "Action", "Select Text") }
                popupWindow?.dismiss()
                if (pdfOcrModel != null) {
                    if (pdfOcrModel!!.isTextFound && !pdfOcrModel?.ocrText.isNullOrEmpty()) {
                        mBinding.etOcrText.requestFocus()
                        mBinding.etOcrText.post(OcrDelayedTask(this, 4))
                    } else {
                        showErrorToast()
                    }
                } else {
                    showErrorToast()
                }
            }

            // Translation needs found text that is not blank after trimming, but the untrimmed
            // text is what gets sent. The limit is 10000 characters: exactly 10000 passes, while
            // 10001 shows the max-characters toast and stops.
            view == mBinding.tvTranslate -> {
                EventsTree.trackEvent("a_ocr_result_screen_translate_tap", mapOf("entry_point_name" to entryPointName))

                try {
                    popupWindow?.dismiss()
                    featureNameForMixpanel()?.let { sendMixEvent(this, it, "Action", "Translate") }
                    val pdf = pdfOcrModel
                    if (pdf != null) {
                        val ocrText = pdf.ocrText
                        if (pdf.isTextFound && ocrText != null && ocrText.trim().isNotEmpty()) {
                            if (ocrText.length > 10000) {
                                val maxTextMsg =
                                    getString(R.string.message_translation_max_characters)
                                UiUtils.showToast(this, maxTextMsg, true)
                                return
                            }
                            // The text is handed to the translation screen through the static
                            // UiUtils.translationModel, not as an intent extra.
                            UiUtils.translationModel = TranslateModel(ocrText)
                            val sharedPreference =
                                PreferenceManager.getDefaultSharedPreferences(this)
                            // This keeps the translator's source language in step with the OCR
                            // language. If fromLanguage is "none", or neither side matches,
                            // fromLanguage becomes the OCR language; for example, OCR "fr" with
                            // from "en" and to "de" gives from "fr". When only toLanguage matches,
                            // as with OCR "fr", from "en" and to "fr", UiUtils.saveLanguagePrefs
                            // handles it. When fromLanguage already matches, nothing changes.
                            val savedLanguage = sharedPreference.getString("OCRLanguage", "en")
                            val fromLanguage = sharedPreference.getString("fromLanguage", "en")
                            val toLanguage = sharedPreference.getString("toLanguage", "none")
                            if (fromLanguage == "none") {
                                sharedPreference.edit()
                                    .putString("fromLanguage", savedLanguage)
                                    .apply()
                            } else if (fromLanguage != savedLanguage && toLanguage != savedLanguage) {
                                sharedPreference.edit()
                                    .putString("fromLanguage", savedLanguage)
                                    .apply()
                            } else if (fromLanguage != savedLanguage && toLanguage == savedLanguage) {
                                UiUtils.saveLanguagePrefs(this)
                            }

                            val intent = Intent(this, TranslationActivity::class.java)
                            if (googleVisionLocale != null) {
                                intent.putExtra(
                                    "googleVisionLocale",
                                    googleVisionLocale
                                )
                            }
                            intent.putExtra("key_feature_name", entryPointName)
                            startActivity(intent)
                        } else {
                            showErrorToast()
                        }
                    } else {
                        showErrorToast()
                    }
                } catch (e: TransactionTooLargeException) {
                    UiUtils.showToast(this, getString(R.string.message_translation_max_characters), true)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            view == mBinding.clLanguage -> {
                popupWindow?.dismiss()
                showLanguageSheet()
            }

            view == mBinding.tvShare -> {
                EventsTree.trackEvent("a_ocr_result_screen_share_tap", mapOf("entry_point_name" to entryPointName))

                popupWindow?.dismiss()
                featureNameForMixpanel()?.let { sendMixEvent(this, it, "Action", "Share") }
                val pdf = pdfOcrModel
                if (pdf != null) {
                    if (pdf.isTextFound && !pdf.ocrText.isNullOrEmpty()) {
                        val shareIntent = Intent(Intent.ACTION_SEND)
                        shareIntent.type = "text/plain"
                        shareIntent.putExtra(Intent.EXTRA_TEXT, pdf.ocrText)
                        startActivity(Intent.createChooser(shareIntent, "Share via"))
                    } else {
                        showErrorToast()
                    }
                } else {
                    showErrorToast()
                }
            }
            // The upgrade action logs a Timber tag, records the tap and opens the paywall chosen
            // by openPaywall.
            view == mBinding.tvUpgrade -> {
                Timber.tag("a_ocr_credits_message_upgrade")
                    .e("It will trigger when a non premium user click on upgrade from ocr credit left message")

                EventsTree.trackEvent("a_ocr_result_screen_upgrade_tap", mapOf("entry_point_name" to entryPointName))

                openPaywall()
            }

            // Hides the credit banner only while it is visible.
            view == mBinding.ivCloseCreditCount -> {

                if (mBinding.clCreditCount.visibility == View.VISIBLE) {
                    UiUtils.hide(mBinding.clCreditCount)
                }
            }
        }
    }

    /**
     * The order of steps matters. The binding, the back callback and the billing manager come
     * first, then the intent is parsed, then the early exit when there is no image path. That exit
     * happens before the receiver is registered, which is why onDestroy checks networkReceiver for
     * null and billingRepository with isInitialized.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        mBinding = ActivityOcrBinding.inflate(layoutInflater)
        setContentView(mBinding.root)
        onBackPressedDispatcher.addCallback(this) { handleBackPress() }
        billingRepository = OcrBillingManager(this)
        val parentLayout: View = mBinding.parentLayout
        @Suppress("DEPRECATION")
        parentLayout.systemUiVisibility = parentLayout.systemUiVisibility
        // These black bar colours are overwritten with R.color.black100 near the end of onCreate.
        window.statusBarColor = Color.BLACK
        window.navigationBarColor = Color.BLACK

        if (intent.getBooleanExtra("isUserPremium", false)) {
            isUserPremium = true
        }
        // An empty "keyImagePath" counts as missing, so the activity finishes below.
        intent?.getStringExtra("keyImagePath")?.takeIf { it.isNotEmpty() }?.let {
            pdfOcrModel = PDFOcrModel(
                it
            )
        }

        intent?.getStringExtra("moveFrom")?.takeIf { it.isNotEmpty() }?.let { moveFrom = it }
        intent?.getStringExtra("key_feature_name")?.takeIf { it.isNotEmpty() }
            ?.let { entryPointName = it }

        intent?.getStringExtra("ocr_popup_sku")?.takeIf { it.isNotEmpty() }?.let { popupSku = it }
        // The lifetime flag hides the "cancel anytime" line in the purchase dialog.
        isLifetimePopup = intent?.getBooleanExtra("ocr_popup_is_lifetime", false) ?: false
        intent?.getStringExtra("ocr_popup_price_line")?.let { priceLine = it }
        intent?.getStringExtra("ocr_popup_price")?.let { price = it }
        intent?.getStringExtra("ocr_popup_button")?.let { popupButton = it }
        intent?.getStringExtra("ocr_trigger")?.let { trigger = it }
        @Suppress("DEPRECATION")
        paywallIntent = intent?.getParcelableExtra<Intent>("ocr_paywall_intent")
        intent?.getStringExtra("ocr_popup_variant")?.let { popupVariant = it }

        // Without an image there is nothing to recognize, so the user gets the start-over toast
        // and the activity closes.
        if (pdfOcrModel == null) {
            UiUtils.showToast(
                this,
                getString(R.string.message_start_from_beginning),
                true
            )

            finish()
            return
        }

        // Reading a property forces the lazy view model to be created here, on the main thread.
        ocrViewModel.repository

        val activityOcrBinding = mBinding

        // The preview is loaded straight from the file path stored in pdfOcrModel.
        activityOcrBinding.ivOcrImage.setImageURI(Uri.fromFile(File(pdfOcrModel?.path.toString())))

        // The receiver is given an empty refresh callback. On API 33 and above it is registered as
        // not exported through ContextCompat; older versions use the plain call. onDestroy
        // unregisters it.
        networkReceiver = NetworkChangeReceiver(Refreshable { })
        val networkReceiverFilter = IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ContextCompat.registerReceiver(
                this,
                networkReceiver,
                networkReceiverFilter,
                ContextCompat.RECEIVER_NOT_EXPORTED
            )
        } else {
            registerReceiver(networkReceiver, networkReceiverFilter)
        }

        // rawData is null when the asset cannot be read. The IOException is only printed.
        val rawData = try {
            assets.open("languages.json").bufferedReader().use { it.readText() }
        } catch (e: IOException) {
            e.printStackTrace()
            null
        }

        val gson = Gson()
        // The TypeToken keeps the generic ArrayList<LanguageModel> type so that Gson builds
        // LanguageModel items.
        val myType = object : TypeToken<ArrayList<LanguageModel>>() {}.type

        val languageList: ArrayList<LanguageModel> = gson.fromJson(rawData, myType)
        languages = languageList
        fileDownloadManager = FileDownloadManager()

        languageBottomSheetBinding = LanguageBottomSheetBinding.inflate(layoutInflater)
        val sheetBinding = languageBottomSheetBinding

        // The sheet has a transparent window background and closes on back or outside touch. It
        // starts expanded so the whole list is visible.
        val dialog = BottomSheetDialog(this, R.style.NoBackgroundBottomSheetDialog)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)

        dialog.setContentView(sheetBinding.root)
        dialog.dismissWithAnimation = true

        dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED

        dialog.window?.let { window ->
            val displayMetrics = DisplayMetrics()
            window.windowManager.defaultDisplay.getMetrics(displayMetrics)

            val outerTransparentDrawable = GradientDrawable()
            val innerVisibleWhiteDrawable = GradientDrawable().apply {
                shape = GradientDrawable.RECTANGLE
                setColor(Color.WHITE)
            }
            // The second layer is inset from the top by the screen height minus 8 pixels. For
            // example, a 2400 px screen gives an inset of 2392 px, so only the bottom 8 px are
            // white.
            val layerDrawable =
                LayerDrawable(arrayOf(outerTransparentDrawable, innerVisibleWhiteDrawable))

            // Keep only a thin white strip at the bottom of the window background
            layerDrawable.setLayerInsetTop(1, displayMetrics.heightPixels - 8)

            window.setBackgroundDrawable(layerDrawable)
        }

        languageDialog = dialog
        // For each "tess" language, this makes sure filesDir/best/tessdata exists, then looks for
        // "<tessLanguageCode>.traineddata". For example, the code "eng" checks eng.traineddata. A
        // file found there marks the language as downloaded and stores its size, formatted by
        // Formatter.formatFileSize.
        languages!!.forEach { language ->
            if (language.converter == "tess") {
                val model = language.tessLanguageCode

                val trainingDataPath = File(filesDir?.absolutePath, "best")
                if (!trainingDataPath.exists()) {
                    trainingDataPath.mkdirs()
                }

                val dataPath = trainingDataPath.absolutePath
                val tessFolder = File(dataPath, "tessdata")
                if (!tessFolder.exists()) {
                    tessFolder.mkdirs()
                }

                val filePath = File(tessFolder, "%s.traineddata".format(model))
                if (filePath.exists()) {
                    language.isDownloaded = true
                    language.fileSize = Formatter.formatFileSize(
                        this,
                        filePath.length()
                    )
                }
            }
        }

        // The adapter receives this activity as its LanguageSelectionListener, together with a
        // visibility callback.
        languageAdapter = languages?.let {
            LanguageListAdapter(this, it, this, LayoutVisibilityCallback(this))
        }

        languageBottomSheetBinding.recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        languageBottomSheetBinding.recyclerView.adapter = languageAdapter
        languageBottomSheetBinding.recyclerView.isNestedScrollingEnabled = true

        // The sheet's cancel, close, extract, auto-detect and clear-search actions are wired to
        // helper listeners bound to this activity.
        languageDialog?.setOnCancelListener(CancelListener(this, 3))
        languageBottomSheetBinding.ivClose.setOnClickListener(
            OcrDialogClickListener(this, 7)
        )
        languageBottomSheetBinding.clExtractText.setOnClickListener(
            OcrDialogClickListener(this, 8)
        )
        languageBottomSheetBinding.clAutoDetect.setOnClickListener(
            OcrDialogClickListener(this, 9)
        )
        // showLanguageSheet replaces this dismiss listener each time the sheet opens.
        languageDialog?.setOnDismissListener(
            OcrDismissHandler(this, 1)
        )

        // Each change to the search field goes through SearchTextWatcher.
        languageBottomSheetBinding.etSearch.addTextChangedListener(SearchTextWatcher(this, 0))
        languageBottomSheetBinding.ivClearSearch.setOnClickListener(
            OcrDialogClickListener(this, 10)
        )

        // The processing dialog is built here but is not shown anywhere in this class.
        processingDialogBinding = ProcessingDialogBinding.inflate(layoutInflater)
        processingDialog = AppUtils.createDialog(
            this,
            this,
            processingDialogBinding,
            false,
            R.style.DialogTheme
        )

        // The discard dialog is the one handleBackPress shows while text is present. Its texts use
        // the "move to trash" strings.
        discardDialogBinding = ConfirmationDialogBinding.inflate(layoutInflater)
        discardDialog = AppUtils.createDialog(
            this,
            this,
            discardDialogBinding,
            true,
            R.style.BottomSheetDialogTheme
        )
        discardDialog?.setOnShowListener(DialogShowListener(discardDialog, 3))

        discardDialogBinding.tvTitle.text = getString(R.string.label_scan_move_to_trash_confirmation_heading)

        discardDialogBinding.tvDescription.text = getString(R.string.label_scan_move_to_trash_confirmation_sub_heading)

        discardDialogBinding.btnCancel.setOnClickListener(
            OcrDialogClickListener(this, 2)
        )

        discardDialogBinding.btnConfirm.setOnClickListener(
            OcrDialogClickListener(this, 3)
        )


        // The delete dialog reuses the confirmation layout with the discard-conversion texts and
        // its own button handlers.
        deleteDialogBinding = ConfirmationDialogBinding.inflate(layoutInflater)
        deleteDialog = AppUtils.createDialog(
            this,
            this,
            deleteDialogBinding,
            true,
            R.style.DialogTheme
        )

        deleteDialogBinding.tvTitle.text = getString(R.string.label_file_conversion_discard_confirmation_heading)
        deleteDialogBinding.tvDescription.text = getString(R.string.label_file_conversion_discard_confirmation_sub_heading)
        deleteDialogBinding.btnCancel.setOnClickListener(
            OcrDialogClickListener(this, 0)
        )

        deleteDialogBinding.btnConfirm.setOnClickListener(
            OcrDialogClickListener(this, 1)
        )

        // Non-premium users see the credit banner and the monthly price lookup. A coroutine runs
        // startedLifecycleLauncher, and a popup is decided when no credits remain.
        if (!com.hm.admanagerx.isPremium(this)) {
            UiUtils.show(mBinding.clCreditCount)
            val productId = "monthly_discounted"
            // prices.value is keyed by product id. A missing entry leaves monthlyPrice empty.
            val productDetails = billingRepository.prices.value[productId]
            monthlyPrice = productDetails?.standardPriceFormatted ?: ""
            lifecycleScope.launch { startedLifecycleLauncher(this@OcrActivity) }

            // "<= 0" also covers negative stored counts. The default of 0 means a user with no
            // saved count gets the popup.
            if (PreferenceManager.getDefaultSharedPreferences(this)
                    .getInt("auto_ocr_credits_count", 0) <= 0
            ) {
                EventsTree.trackEvent("a_ocr_all_credit_used_result_screen", mapOf("entry_point_name" to entryPointName))

                if (trigger != "rv") {
                    purchaseBinding = PurchaseOcrDialogBinding.inflate(layoutInflater)
                    purchaseDialog = AppUtils.createDialog(
                        this,
                        this,
                        purchaseBinding!!,
                        false,
                        R.style.DialogTheme
                    )

                    purchaseBinding?.let {
                        // The purchase container is prepared and then slides in from the left as
                        // soon as the dialog is built.
                        val shimmer = it.purchaseCL
                        AppUtils.prepareForAnimation(shimmer)
                        val slideIn = AnimationUtils.loadAnimation(
                            shimmer.context,
                            R.anim.slide_left_to_right
                        )

                        shimmer.startAnimation(slideIn)

                        // The title and the three feature lines are set as activated and selected,
                        // which any marquee ellipsizing on them needs in order to scroll.
                        it.tvTitle.apply {
                            isActivated = true
                            isSelected = true
                        }
                        it.tvFeatureOne.apply {
                            isActivated = true
                            isSelected = true
                        }
                        it.tvFeatureTwo.apply {
                            isActivated = true
                            isSelected = true
                        }
                        it.tvFeatureThree.apply {
                            isActivated = true
                            isSelected = true
                        }
                    }

                    // With a price line, the formatted price line is shown, the button text is
                    // replaced when popupButton is set, and the plain price and subtitle are
                    // hidden. Without one, the formatted monthly price is shown and "cancel
                    // anytime" is hidden, whatever isLifetimePopup says.
                    purchaseBinding?.let {
                        val isLifetime = isLifetimePopup
                        val cancelAnytime = it.tvCancelAnytime
                        if (isLifetime) UiUtils.hide(cancelAnytime)

                        val tvPrice = it.tvPrice
                        if (priceLine.isNotEmpty()) {
                            val tvPriceLine = it.tvPriceLine
                            tvPriceLine.visibility = View.VISIBLE
                            tvPriceLine.text = AppUtils.formatPrice(priceLine, price)
                            if (popupButton.isNotEmpty()) {
                                val btnCta = it.tvPurchase
                                btnCta.text = popupButton
                            }
                            tvPrice.visibility = View.GONE
                            it.tvPriceSubtitle.visibility = View.GONE
                        } else {
                            UiUtils.hide(cancelAnytime)
                            tvPrice.text = AppUtils.formatPrice(monthlyPrice, price)
                        }

                    }

                    EventsTree.trackEvent("a_ocr_monthly_premium_popup_shown", mapOf("entry_point_name" to entryPointName))

                    val analyticsFirebaseParams = mapOf(
                        "screen_name" to screenName,
                        "popup_name" to popupName
                    )
                    // Unlike the other events, this one carries the screen and popup names instead
                    // of the entry point.
                    EventsTree.trackEvent("a_iap_popup_shown", analyticsFirebaseParams)

                    purchaseDialog?.setOnDismissListener(
                        DialogDismissListener(2)
                    )

                    purchaseBinding?.ivClose?.setOnClickListener(
                        OcrDialogClickListener(this, 11)
                    )

                    purchaseBinding?.purchaseCL?.setOnClickListener(
                        OcrDialogClickListener(this, 12)
                    )
                    purchaseBinding?.tvNotNow?.setOnClickListener(
                        OcrDialogClickListener(this, 13)
                    )

                    purchaseDialog?.show()
                } else {
                    // Both reward layouts expose their close, watch and unlock views through
                    // RewardViews. The same three listeners are therefore attached whichever
                    // layout was inflated.
                    val rewardViews: RewardViews
                    if (popupVariant == "B") {
                        val rewardBinding = OcrRewardDialogVariantBBinding.inflate(layoutInflater)
                        rewardDialog = AppUtils.createDialog(
                            this,
                            this,
                            rewardBinding,
                            false,
                            R.style.DialogTheme
                        )
                        rewardViews = RewardViews(
                            rewardBinding.ivOcrRewardClose,
                            rewardBinding.btnOcrRewardWatch,
                            rewardBinding.btnOcrRewardUnlock
                        )
                    } else {
                        val rewardBinding = OcrRewardDialogBinding.inflate(layoutInflater)
                        rewardDialog = AppUtils.createDialog(
                            this,
                            this,
                            rewardBinding,
                            false,
                            R.style.DialogTheme
                        )
                        rewardViews = RewardViews(
                            rewardBinding.ivOcrRewardClose,
                            rewardBinding.btnOcrRewardWatch,
                            rewardBinding.btnOcrRewardUnlock
                        )
                    }

                    // A key handler is set on the reward dialog, and each reward view gets its own
                    // click helper.
                    rewardDialog?.setOnKeyListener(
                        DialogKeyHandler(this, 2)
                    )

                    (rewardViews.closeButton as ImageView).setOnClickListener(
                        OcrDialogClickListener(this, 4)
                    )

                    (rewardViews.watchButton as ViewGroup).setOnClickListener(
                        OcrDialogClickListener(this, 5)
                    )

                    (rewardViews.unlockButton as GradientBorderTextView).setOnClickListener(
                        OcrDialogClickListener(this, 6)
                    )

                    rewardDialog?.show()

                }

            }
        } else {
            // Premium users never see the credit banner.
            UiUtils.hide(mBinding.clCreditCount)
        }

        // All nine views route to onClick.
        mBinding.clLanguage.setOnClickListener(this)
        mBinding.ivBack.setOnClickListener(this)
        mBinding.tvCopy.setOnClickListener(this)
        mBinding.tvDone.setOnClickListener(this)
        mBinding.tvShare.setOnClickListener(this)
        mBinding.tvSelect.setOnClickListener(this)
        mBinding.tvTranslate.setOnClickListener(this)
        mBinding.tvUpgrade.setOnClickListener(this)
        mBinding.ivCloseCreditCount.setOnClickListener(this)

        AppUtils.prepareForAnimation(mBinding.clCreditCount)

        val sharedPreference = PreferenceManager.getDefaultSharedPreferences(this)
        // With no saved choice, premium users default to "Auto" and others to "en". The label
        // shows the language's name, or the raw code when the code is not in the list.
        val savedLanguage =
            sharedPreference.getString("OCRLanguage", if (isUserPremium) "Auto" else "en")

        mBinding.tvLanguage.text = if (savedLanguage != "Auto")
            languages?.find { it.code == savedLanguage }?.name ?: savedLanguage
        else "Auto"

        // The result text field gets its own SearchTextWatcher instance.
        mBinding.etOcrText.addTextChangedListener(SearchTextWatcher(this, 1))

        // The startup action runs after the root view's first layout pass, with the saved language
        // code.
        mBinding.root.post(ActionRunnable(24, this, savedLanguage))

        mBinding.switchHighlight.setOnCheckedChangeListener(
            CheckedChangeListener(
                this, 3
            )
        )
        window.statusBarColor = getColor(R.color.black100)
        window.navigationBarColor = getColor(R.color.black100)

        // The credits line scrolls as a marquee. A repeat limit of -1 means it repeats without
        // end.
        if (::mBinding.isInitialized) {
            mBinding.tvCreditsLeft.apply {
                isSelected = true
                setHorizontallyScrolling(true)
                ellipsize = TextUtils.TruncateAt.MARQUEE
                marqueeRepeatLimit = -1
            }
        }

        // The stored credit count is copied into the view model and clamped at zero, so a stored
        // -2 is shown as 0.
        ocrViewModel.label = PreferenceManager.getDefaultSharedPreferences(this)
            .getInt("auto_ocr_credits_count", 0)

        if (ocrViewModel.label < 0) {
            ocrViewModel.label = 0
        }

        updateCreditsText()

        // The copy button gets a press effect, and select, translate and share get a click effect.
        UiUtils.addPressEffect(mBinding.tvCopy, null)
        UiUtils.addClickEffect(mBinding.tvSelect)
        UiUtils.addClickEffect(mBinding.tvTranslate)
        UiUtils.addClickEffect(mBinding.tvShare)

        EventsTree.trackEvent("a_ocr_result_screen_shown", mapOf("entry_point_name" to entryPointName))
    }

    /**
     * The billing manager is removed from the three listener lists, the billing client connection
     * is ended and all listener lists are cleared before super.onDestroy. The native Tesseract and
     * ML Kit engines are then released. Unregistering a receiver that was never registered throws
     * IllegalArgumentException, which is only logged.
     */
    override fun onDestroy() {
        if (::billingRepository.isInitialized) {
            val repository = billingRepository
            val connector = repository.purchaseService
            connector.get().purchaseListeners.remove(repository)
            connector.get().subscriptionListeners.remove(repository)
            connector.get().connectionListeners.remove(repository)
            val service = connector.get() as BillingFlowClientImpl
            service.mBillingClient.endConnection()
            service.subscriptionListeners.clear()
            service.purchaseListeners.clear()
            service.connectionListeners.clear()
        }
        super.onDestroy()
        if (tessHelper != null) {
            TessHelper.tessBaseApi.end()
        }
        if (::mTextRecognizer.isInitialized) {
            mTextRecognizer.close()
        }
        val receiver = networkReceiver
        if (receiver != null) {
            try {
                unregisterReceiver(receiver)
            } catch (e: IllegalArgumentException) {
                Timber.e(e, "Failed to unregister NetworkStatusReceiver")
            }
        }

        // The cropping callback that tvDone notifies is cleared when the activity goes away.
        CroppingCallbackManager.clearCallback()
    }

    /**
     * Wraps the bitmap with rotation 0 and runs TextRecognitionTask on the main thread. isManual
     * is passed through unchanged.
     */
    suspend fun recognizeText(
        bitmap: Bitmap,
        isManual: Boolean
    ) {
        val image = InputImage.fromBitmap(bitmap, 0)
        withContext(Dispatchers.Main) { TextRecognitionTask(this@OcrActivity, image, isManual)() }
    }

    /**
     * Cloud recognition writes the bitmap to filesDir/PDF Scanner/.temp/OCRImage.jpg and passes
     * that path to the view model. With no network, only the no-internet task runs. A stale file
     * that cannot be deleted, or a failure to create, compress or close the file, makes the method
     * return without further UI work.
     */
    suspend fun performVisionOcr(bitmap: Bitmap) {
        if (!AppUtils.isNetworkAvailable(this)) {
            withContext(Dispatchers.Main) { ShowNoInternetTask(this@OcrActivity).run() }
            return
        }
        val tempFolder = File(filesDir, "PDF Scanner/.temp")
        if (!tempFolder.exists()) {
            tempFolder.mkdirs()
        }
        val path = File(tempFolder.toString() + File.separator + "OCRImage.jpg").path ?: return
        val imageFile = File(path)
        if (imageFile.exists() && !imageFile.delete()) return

        val isCreated = try {
            imageFile.createNewFile()
        } catch (e: IOException) {
            e.printStackTrace()
            false
        }
        // isClosed starts true. It turns false if the stream was never opened or if flush or close
        // throws.
        var isClosed = true
        var stream: FileOutputStream? = null
        val isCompressed = try {
            stream = FileOutputStream(imageFile)
            // The image is encoded as JPEG at quality 90 before upload.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream)
        } catch (e: Exception) {
            e.printStackTrace()
            false
        } finally {
            val output = stream
            if (output != null) {
                try {
                    output.flush()
                    output.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                    isClosed = false
                }
            } else {
                isClosed = false
            }
        }
        if (!isCreated || !isCompressed || !isClosed) return

        // ErrorState shows the error notifier on Main, and EmptyState returns silently.
        // SuccessState uses the first response and its first text annotation. That annotation goes
        // to OcrResultHandler, and then the credit text is refreshed.
        when (val state = ocrViewModel.recognize(path)) {
            is ErrorState -> {
                withContext(Dispatchers.Main) { OcrErrorNotifier(this@OcrActivity).run() }
                return
            }

            EmptyState -> return

            is SuccessState -> {
                val response = state.cloudVisionResponse.responses.firstOrNull()
                if (response != null) {
                    try {
                        Timber.tag("dev_response_vision")
                            .e("will be logged upon when response is received from vision ocr")
                        // An empty annotation list is only logged here. The method then falls
                        // through to the auto reset below.
                        if (response.getTextAnnotations().isEmpty()) {
                            Timber.tag("dev_empty_response_vision")
                                .e("Google Vision API return empty response or no text found")
                        }
                        val annotation = response.getTextAnnotations().firstOrNull()
                        if (annotation != null) {
                            Timber.d("CloudVisionResponse: Text: " + annotation.getDescription() + " \n Locale: " + annotation.getLocale())
                            withContext(Dispatchers.Main) { OcrResultHandler(annotation, this@OcrActivity).run() }
                            onOcrCompleted()
                            return
                        }
                    } catch (e: NullPointerException) {
                        Timber.e(e)
                        val crashlytics = FirebaseCrashlytics.getInstance()
                        crashlytics.log("VISION API Response Error: " + Gson().toJson(state.cloudVisionResponse))
                        crashlytics.recordException(e)
                        Timber.tag("dev_error_in_parsing_response_vision").e("NullPointerException occurred")
                        withContext(Dispatchers.Main) { ocrAutoReset(this@OcrActivity) }
                        return
                    }
                }
                // Reached when there is no response or no annotation. The screen is reset on Main.
                withContext(Dispatchers.Main) { ocrAutoReset(this@OcrActivity) }
            }
        }
    }

    /**
     * Without a helper, recognizedText is null. Recognition errors and empty output become "".
     * After trim, whitespace-only output is stored as no text found.
     * isOCRPerformed is set in both branches.
     */
    suspend fun performTessOcr(bitmap: Bitmap) {
        // Runs on whatever dispatcher the caller uses and feeds the bitmap to the shared static
        // Tesseract instance. Only the display task switches to Main.
        val recognizedText: String? = if (tessHelper != null) {
            TessHelper.tessBaseApi.setImage(bitmap)
            val result = try {
                TessHelper.tessBaseApi.utF8Text
            } catch (e: Exception) {
                null
            }
            if (result.isNullOrEmpty()) "" else result
        } else {
            null
        }
        // Recognized text is trimmed before storing.
        val ocrText = recognizedText.orEmpty().trim()
        // For example, "  Hello\n" is stored as "Hello" with isTextFound true, while "   " is
        // stored as "" with isTextFound false.
        if (ocrText.isEmpty()) {
            pdfOcrModel?.ocrText = ""
            pdfOcrModel?.isTextFound = false
            pdfOcrModel?.isOCRPerformed = true
        } else {
            pdfOcrModel?.ocrText = ocrText
            pdfOcrModel?.isTextFound = true
            pdfOcrModel?.isOCRPerformed = true
        }
        withContext(Dispatchers.Main) { OcrResultDisplayTask(this@OcrActivity)() }
    }

    /**
     * Uses a new coroutine on Main, so any thread can call it without suspending.
     */
    fun onOcrCompleted() {
        lifecycleScope.launch(Dispatchers.Main) { updateCreditsText() }
    }

    /**
     * Starts PdfOcrTask on an IO coroutine tied to the activity's lifecycle.
     */
    fun startOcr() {
        lifecycleScope.launch(Dispatchers.IO) { PdfOcrTask(this@OcrActivity)() }
    }

    /**
     * Despite its name, this shows OcrFailedMessageTask on the main thread.
     */
    fun launchOcrJob() {
        lifecycleScope.launch(Dispatchers.Main) { OcrFailedMessageTask(this@OcrActivity)() }
    }

    /**
     * The paywall config comes first from ViewUtils.tertiaryCache and otherwise from Firebase
     * Remote Config "main_revenue_cat_paywall". An exception gives "", and an empty value falls
     * back to a built-in JSON with isShow false. isShow opens the RevenueCat screen. Otherwise the
     * remote int "main_paywall_screen_layout_variant" decides: 1 gives HomeSubscriptionActivity, 2
     * gives IapMainActivity, and any other value, such as 0, gives IapMain2Activity.
     */
    fun openPaywall() {
        sendMixEvent(this, "IAP", "trigger", " OCR button")
        val paywallConfig: String = try {
            val configOverride = ViewUtils.tertiaryCache?.invoke("main_revenue_cat_paywall") as String?
            if (configOverride != null) {
                AppLog.debug(
                    "main_revenue_cat_paywall",
                    "key:main_revenue_cat_paywall value $configOverride (from pdf_scanner_monetization_config)"
                )
                configOverride
            } else {
                val remoteValue = FirebaseRemoteConfig.getInstance().getString("main_revenue_cat_paywall")
                AppLog.debug("main_revenue_cat_paywall", "key:main_revenue_cat_paywall value $remoteValue")
                remoteValue
            }
        } catch (e: Exception) {
            AppLog.debug("main_revenue_cat_paywall", "Error in getting remote config value : " + e.message)
            ""
        }
        val controlModel = if (paywallConfig.isNotEmpty()) {
            RevenueCatControlModel().fetchRevenueCatControlData(paywallConfig)
        } else {
            RevenueCatControlModel()
                .fetchRevenueCatControlData("{\n  \"isShow\": false,\n  \"entitlementId\": \"main_paywall\",\n  \"placement\": \"main\"\n}")
        }
        val className = if (controlModel.isShow) {
            "com.syneza.cam.scanner.free.activity.iap.revenueCat.RevenueCatActivity"
        } else {
            when (RemoteConfigHelper.getRemoteInt("main_paywall_screen_layout_variant")) {
                1 -> "com.syneza.cam.scanner.free.activity.subscription.HomeSubscriptionActivity"
                2 -> "com.syneza.cam.scanner.free.activity.iap.main.IapMainActivity"
                else -> "com.syneza.cam.scanner.free.activity.iap.main.two.IapMain2Activity"
            }
        }
        // The class is loaded by its name at run time, and the intent tags the source as
        // "OcrActivity" with feature "ocr_screen".
        val intent = Intent(this, Class.forName(className))
        intent.putExtra("from", "OcrActivity")
        intent.putExtra("key_feature_name", "ocr_screen")
        startActivity(intent)
    }

    /**
     * Has two entry paths. From the sheet, the choice is saved and then checked against the auto
     * credits before PdfOcrTask runs. Otherwise the saved or locale-based language is used and
     * OcrLanguageTask runs, with no credit check on that path.
     */
    fun performOCR(
        fromLanguageSheet: Boolean = false,
        isAutoDetect: Boolean = false
    ) {
        if (fromLanguageSheet) {
            // A visible check mark on the auto row means "Auto". Otherwise the adapter's selection
            // is used, and no selection also falls back to "Auto".
            val selectedCode =
                if (languageBottomSheetBinding.ivCheckMark.visibility == View.VISIBLE) "Auto"
                else languageAdapter?.selectedLanguage?.code ?: "Auto"

            val sharedPref = PreferenceManager.getDefaultSharedPreferences(this)
            // The preference and label are written before the credit check, so they already read
            // "Auto" even when the check below rejects the run.
            sharedPref.edit().putString("OCRLanguage", selectedCode).apply()

            val langName = if (selectedCode != "Auto")
                languages?.find { it.code == selectedCode }?.name ?: "Auto"
            else "Auto"
            mBinding.tvLanguage.text = langName

            // A non-premium user choosing Auto needs at least one credit. With 0 the toast
            // appears, the method returns and the sheet stays open.
            if (!isUserPremium && selectedCode == "Auto") {
                if (PreferenceManager.getDefaultSharedPreferences(this)
                        .getInt("auto_ocr_credits_count", 0) < 1
                ) {
                    UiUtils.showToast(
                        this,
                        getString(R.string.message_auto_credits_exhausted),
                        true
                    )
                    return
                }
            }
            languageDialog?.dismiss()
            UiUtils.show(mBinding.progressBar)
            Log.d("ProgressBar", "visible in performOCR")
            lifecycleScope.launch(Dispatchers.IO) { PdfOcrTask(this@OcrActivity)() }
            return
        }

        // The device language is used as the first default only when it appears in this list. For
        // example, "de" stays "de" and "sv" becomes "en".
        val defaultLangs = arrayOf(
            "en", "zh", "fr", "de", "da", "ja", "no", "pl", "ro",
            "hi", "id", "it", "ms", "nl", "ko", "es", "tr", "pt", "vi"
        )
        val systemLang = Locale.getDefault().language
        val initialLang = if (defaultLangs.contains(systemLang)) systemLang else "en"

        // isAutoDetect forces "Auto". Otherwise a saved "OCRLanguage" wins over the locale
        // default.
        val selectedCode =
            if (isAutoDetect) "Auto" else PreferenceManager
                .getDefaultSharedPreferences(this)
                .getString("OCRLanguage", initialLang) ?: initialLang

        val sharedPref = PreferenceManager.getDefaultSharedPreferences(this)
        sharedPref.edit().putString("OCRLanguage", selectedCode).apply()

        val langName = if (isAutoDetect) "Auto"
        else languages?.find {
            it.code == selectedCode
        }?.name
        mBinding.tvLanguage.text = langName

        UiUtils.show(mBinding.progressBar)
        Log.d("ProgressBar", "visible in performOCR")
        // OcrLanguageTask gets a fresh, empty Ref.ObjectRef and the chosen code, and runs on IO.
        lifecycleScope.launch(Dispatchers.IO) {
            OcrLanguageTask(this@OcrActivity, Ref.ObjectRef(), selectedCode)()
        }
    }

    companion object {
        const val DEFAULT_ZERO = 0
    }
}
