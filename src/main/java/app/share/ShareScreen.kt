package app.share

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Build
import android.os.Environment
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import app.folder.FolderRepository
import app.pdf.PdfRepository
import app.pdf3.DocumentType
import app.pdf3.collectShareUris
import app.repository.DocumentRepository
import app.splash2.PaywallDiscountViewModel
import com.airbnb.lottie.LottieAnimationView
import com.hm.admanagerx.isPremium
import com.syneza.cam.scanner.free.activity.share.ShareActivity
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import kotlin.jvm.internal.Ref

/*
 * The pieces ShareActivity names that no file of the tree holds, written from its calls: view
 * helpers, the save, share and back steps, and the screen's small holders.
 */

fun View.gone() { visibility = View.GONE }
fun View.hide() { visibility = View.GONE }
fun View.showIf(condition: Boolean) { visibility = if (condition) View.VISIBLE else View.GONE }
fun View.setOnSafeClickListener(action: () -> Any?) = setOnClickListener { action() }

/** Removes the ad view that the container holds. */
fun ViewGroup.clearAd() = removeAllViews()

/** Draws the screen edge to edge, with dark status-bar icons. */
fun Window.setupSystemBars() {
    WindowCompat.setDecorFitsSystemWindows(this, false)
    WindowCompat.getInsetsController(this, decorView).isAppearanceLightStatusBars = true
}

/** Pads [root] by the system bars; [isTransparentStatusIcons] false keeps the icons dark. */
fun setupWindowInsets(activity: Activity, isTransparentStatusIcons: Boolean, root: View) {
    WindowCompat.getInsetsController(activity.window, root).isAppearanceLightStatusBars = !isTransparentStatusIcons
    ViewCompat.setOnApplyWindowInsetsListener(root) { v, insets ->
        val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        v.setPadding(bars.left, bars.top, bars.right, bars.bottom)
        insets
    }
}

enum class ScreenType { RESULT }
enum class DisplayState { DISPLAYED }
enum class FeatureType { SCAN, INTENT }

/** The screen's Koin-built ad helper, over the document and PDF stores. */
class AdManager(val activity: Activity, val documentRepository: DocumentRepository, val pdfRepository: PdfRepository)

/** The loading popup of the save and share steps. */
class ProgressDialogHelper {
    var dialog: android.app.Dialog? = null
}

/** The premium badges of the sign and watermark actions: shown while the user is not premium. */
class PremiumIconAnimator(private val badges: List<LottieAnimationView>) {
    fun start(context: Context, screen: ScreenType) {
        badges.forEach { it.showIf(!context.isPremium()) }
    }

    companion object {
        @JvmStatic
        fun create(context: Context, config: Any?, vararg badges: LottieAnimationView) = PremiumIconAnimator(badges.toList())
    }
}

/** The result IAP banner: none is offered while the billing stand-in answers unpaid; premium users' banners are hidden. */
class IapBannerController {
    private var onVisibility: ((Boolean) -> Unit)? = null

    fun setup(activity: FragmentActivity, viewModel: PaywallDiscountViewModel, editor: SharedPreferences.Editor, banner: View, bannerV2: View, onVisibility: (Boolean) -> Unit) {
        this.onVisibility = onVisibility
        banner.gone()
        bannerV2.gone()
        onVisibility(activity.isPremium())
    }

    fun hideBanners() { onVisibility?.invoke(true) }

    fun release() { onVisibility = null }
}

/** The folder of the saved document: selected from the screen's intent. */
class ResultFolderUiBinder(
    val activity: FragmentActivity,
    val fragmentManager: FragmentManager,
    val repository: FolderRepository,
    val selector: View,
) {
    var documentId: String? = null
    var folderId: String? = null

    fun bind(owner: FragmentActivity) = Unit

    fun selectFolder(documentId: String, folderId: String?) {
        this.documentId = documentId
        this.folderId = folderId
    }

    fun notifyFolderDeleted(documentId: String, folderId: String?) = selectFolder(documentId, folderId)
}

/**
 * The sign and watermark screens' result: the document they hand back ("doc obj send"), its PDF as the screen's
 * view model finds its page, whether it is another document than the shown one, and the screen it came from
 * ("from"); ShowDocumentContinuation hands them on unless the screen is going away.
 */
@Suppress("UNCHECKED_CAST")
fun ComponentActivity.registerPermissionLauncher(
    viewModelProvider: () -> Any?,
    documentIdProvider: () -> Any?,
    onResult: (Any?) -> Unit,
): ActivityResultLauncher<Intent> =
    registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val data = result.data ?: return@registerForActivityResult
        data.getParcelableExtra<MyDocument>("doc obj send")?.let {
            val viewModel = viewModelProvider() as app.documents5.DocumentViewModel
            val isNewDocument = it.doc_id != documentIdProvider()
            lifecycleScope.launch(Dispatchers.IO) {
                val path = viewModel.collectPages(it).firstOrNull()?.path
                withContext(Dispatchers.Main, app.pdf3.ShowDocumentContinuation(this@registerPermissionLauncher as com.akexorcist.localizationactivity.ui.LocalizationActivity,
                    onResult, it, path, isNewDocument, data.getStringExtra("from").orEmpty(), null) as suspend kotlinx.coroutines.CoroutineScope.() -> Any?)
            }
        }
    }

/** Keeps the shown document as the last opened one. */
fun saveRecentDocument(context: Context, documentId: String, title: String) {
    androidx.preference.PreferenceManager.getDefaultSharedPreferences(context).edit()
        .putString("key_recent_doc_id", documentId).putString("key_recent_doc_title", title).apply()
}

fun Activity.updateDisplayState(state: DisplayState) = Unit


fun recordFeatureUsage(feature: FeatureType, prefs: SharedPreferences, editor: SharedPreferences.Editor) {
    val key = "key_feature_count_" + feature.name.lowercase()
    editor.putInt(key, prefs.getInt(key, 0) + 1).apply()
}

/** Shares the document's files through the FileProvider (the chooser of the Home share). */
fun SharedFilePreparer(activity: ShareActivity, dialog: ProgressDialogHelper, document: MyDocument, continuation: Any?): suspend kotlinx.coroutines.CoroutineScope.() -> Unit = {
    collectShareUris(Ref.ObjectRef<DocumentType>(), listOf(document), { activity.viewModel.collectPages(it) }, ArrayList(), activity)
}

/** The e-mail button's send: a PDF document's file through SharePdfSuspend, page images through EditorPageCollector, both with their Gmail-only flag. */
fun GmailShare(activity: ShareActivity, document: MyDocument): suspend kotlinx.coroutines.CoroutineScope.() -> Unit = {
    val files = activity.viewModel.collectPages(document).filter { it.isFile }
    if (document.doc_type == "doc type pdf") files.firstOrNull()?.let { app.pdf3.openFileUri(activity, it.path, true) }
    else withContext(Dispatchers.Main, app.pdf3.EditorPageCollector(ArrayList(files.map { app.pdf3.getFileUri(activity, it.path) }), activity, null, true, document, null)
        as suspend kotlinx.coroutines.CoroutineScope.() -> Unit)
}

fun shareDocumentFile(context: Context?, file: File) {
    context ?: return
    val uri = androidx.core.content.FileProvider.getUriForFile(context, "${context.packageName}.provider", file)
    val intent = Intent(Intent.ACTION_SEND).setType(if (file.extension == "pdf") "application/pdf" else "image/jpeg")
        .putExtra(Intent.EXTRA_STREAM, uri).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    context.startActivity(Intent.createChooser(intent, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
}

/**
 * Copies the document's files to the public "PDF Scanner" folder (Downloads from Android 11, as
 * DocumentExporter does) and hands the folder path and the last copy to [onSaved].
 */
fun saveDocument(activity: ShareActivity, document: MyDocument, viewModel: ShareViewModel, showSnackBar: Boolean, onSaved: (Any?, Any?) -> Unit, requestCode: Int) {
    activity.lifecycleScope.launch(Dispatchers.IO) {
        val base = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
        else Environment.getExternalStorageDirectory()
        val folder = File(base, "PDF Scanner").apply { mkdirs() }
        var last: File? = null
        viewModel.collectPages(document).filter { it.isFile }.forEach { last = it.copyTo(File(folder, it.name), true) }
        withContext(Dispatchers.Main) { onSaved(folder.path, last) }
    }
}

/** The gallery copy of the save: the document's images go to Pictures. */
fun saveToGallery(activity: ShareActivity, dialog: ProgressDialogHelper) {
    val document = activity.getMyDocument() ?: return
    activity.lifecycleScope.launch(Dispatchers.IO) {
        val folder = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "PDF Scanner").apply { mkdirs() }
        activity.viewModel.collectImages(document).filter { it.isFile }.forEach { it.copyTo(File(folder, it.name), true) }
    }
}

/** The Drive upload: not offered yet; the screen's upload button says so (ShareActions 8). */
fun DocumentExporter(activity: ShareActivity, document: MyDocument, continuation: Any?): suspend kotlinx.coroutines.CoroutineScope.() -> Unit = {
    withContext(Dispatchers.Main) { ShareActionHandler(activity, 8).invoke() }
}

/**
 * The feedback prompt under the ad (AppUtils.setupFeedbackPromptOnAdLayout): [onShowRateDialog] answers whether the user
 * is premium, [onShowCrossPromo] shows the prompt, [onShowAlphaAnim] checks it once the ad is laid out.
 */
fun setupBannerPrompt(adContainer: View, root: View, onShowRateDialog: () -> Any?, onShowCrossPromo: () -> Any?, onShowAlphaAnim: () -> Any?) =
    app.util6.AppUtils.setupFeedbackPromptOnAdLayout(adContainer as android.widget.FrameLayout, root as androidx.constraintlayout.widget.ConstraintLayout,
        { onShowRateDialog() == true }, { onShowCrossPromo() }, { onShowAlphaAnim() })

/** The screen's own prompt step: the medium prompt's buttons. */
fun showMediumFeedbackPrompt(activity: Activity, prompt: View, prefs: SharedPreferences, editor: SharedPreferences.Editor) =
    app.util6.AppUtils.showMediumFeedbackPrompt(activity, prompt, prefs, editor)
/** The small prompt's row and close button; it starts hidden. */
fun showSmallFeedbackPrompt(activity: Activity, prompt: View, prefs: SharedPreferences, editor: SharedPreferences.Editor) =
    app.util6.AppUtils.showSmallFeedbackPrompt(activity, prompt, prefs, editor)

/** Shows the state: the document's title, and the move button while folders are on. */
fun ShareStateObserver(activity: ShareActivity, continuation: Any?): suspend kotlinx.coroutines.CoroutineScope.() -> Unit = {
    activity.viewModel.uiStateFlow.collect { state ->
        state.document?.let { ShareSaveHandler(activity, 0).invoke(it.doc_title, null) }
        activity.binding.ilShareActions.twMove.showIf(state.showMoveButton)
    }
}

/** Runs the view model's one-off results on the screen. */
fun ShareEventObserver(activity: ShareActivity, continuation: Any?): suspend kotlinx.coroutines.CoroutineScope.() -> Unit = {
    activity.viewModel.eventFlow.collect { effect ->
        when (effect) {
            // The e-mail button's share (shareOnGmail) goes to Gmail only; the share button's to the chooser.
            is ShareFile -> if (effect.shareOnGmail) activity.lifecycleScope.launch(Dispatchers.IO, block = GmailShare(activity, effect.document)) else activity.shareFile()
            CameraSettings.SaveToStorageRequested, CameraSettings.SaveToStorageResultInserted -> activity.saveDocumentWithPermission()
            CameraSettings.PrintRequested -> activity.lifecycleScope.launch(Dispatchers.IO) { ShareActivity.loadPrintDocument(activity) }
            // A JPEG document opens as the Home lists open a document ("doc obj send"): its page images in the viewer's pager.
            is NavigateToViewer -> if (effect.document.doc_type != "doc type pdf") activity.startActivity(Intent(activity, com.syneza.cam.scanner.free.activity.internalviewer.InternalViewerActivity::class.java)
                .putExtra("doc obj send", effect.document).putExtra("key_index", 0).putExtra("key_feature_name", effect.featureName))
            else activity.lifecycleScope.launch(Dispatchers.IO) {
                val pdf = activity.viewModel.collectPages(effect.document).firstOrNull { it.isFile } ?: return@launch
                val item = app.model.ImageItem(0, effect.document.doc_id, pdf.path, pdf.name, pdf.length().toString(), null, null, null, null, null, 0, 0, 0L)
                withContext(Dispatchers.Main) {
                    activity.startActivity(Intent(activity, com.syneza.cam.scanner.free.activity.internalviewer.InternalViewerActivity::class.java)
                        .putExtra("doc pdf send", item).putExtra("key_feature_name", effect.featureName))
                }
            }
            // A copy: the rename sets the title on the document it is handed, and the state's own would then equal the stored row.
            is ShowRenameDialog -> helpers.DocumentDialogs.showRenameDialog(activity, effect.document.copy(), activity.viewModel, effect.featureName, {}, 0)
            // As the other result screens' move opens it (the move screen reads "extra_document_ids").
            is NavigateToMoveFolder -> activity.startActivity(app.intents.MoveIntents.moveDocumentsIntent(activity, arrayListOf(effect.documentId), effect.sourceFolderId, null, 1))
            // Back to the document's folder, as the lock result screen's back opens it.
            is NavigateToFolder -> {
                activity.startActivity(Intent(activity, com.syneza.cam.scanner.free.activity.folder.activity.FolderActivity::class.java)
                    .putExtra("extra_folder_id", effect.folderId).putExtra("extra_folder_entry_source", "result_screen")
                    .putExtra("extra_browse_mode", "MIXED").addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP))
                activity.finish()
            }
            // Extract text / try OCR: the document's first page to the OCR screen (ads.ActionDispatcher 7).
            is OcrLaunch -> ads.ActionDispatcher(7, activity, effect)()
            CameraSettings.NavigateHome -> {
                activity.startActivity(Intent(activity, com.syneza.cam.scanner.free.activity.home.home_activity.HomeActivity::class.java))
                activity.finish()
            }
            else -> activity.finish()
        }
    }
}

/** The OCR start's progress popup (ShareProgressDialog, on Main) and its dismissal after it (DismissProgressDialog). */
@Suppress("UNCHECKED_CAST")
fun ShowResultTextCoroutine(activity: ShareActivity): suspend () -> Unit = {
    withContext(Dispatchers.Main, ShareProgressDialog(activity, activity.getString(com.syneza.cam.scanner.free.R.string.extracting_text), null) as suspend kotlinx.coroutines.CoroutineScope.() -> Any?)
}

@Suppress("UNCHECKED_CAST")
fun AwaitShareCoroutine(activity: ShareActivity): suspend () -> Unit = {
    withContext(Dispatchers.Main, DismissProgressDialog(activity, null) as suspend kotlinx.coroutines.CoroutineScope.() -> Any?)
}

/** The permission popup: [kind] 2 is the denied-for-good form that opens the app's settings. */
fun showPermissionDialog(activity: Activity, onAllow: () -> Any?, onCancel: (() -> Any?)?, kind: Int) =
    if (kind == 2) app.pdf3.DialogUtils.showPermissionSettingsDialog(activity, onAllow) else app.pdf3.DialogUtils.showPermissionDialog(activity, onAllow)

fun requestStoragePermission(activity: Activity, requestCode: Int, legacyRequestCode: Int, flags: Int) =
    permissions.PermissionUtils.requestStoragePermission(activity, requestCode, legacyRequestCode)

/** Opens the sign (open) or watermark (openWithAction) screen on the document's PDF; without a PDF path it says to share the document first. */
object FolderNavigator {
    fun open(activity: Activity, path: String?, source: String?, isNew: Boolean, folderId: String?, launcher: ActivityResultLauncher<Intent>) {
        if (path == null) return shareFirst(activity)
        launcher.launch(Intent(activity, com.syneza.cam.scanner.free.activity.signature.activity.SignatureActivity::class.java)
            .putExtra("extra_signature_file_path", path).putExtra("extra_signature_is_external", false)
            .putExtra("extra_signature_page", 0).putExtra("folder_id", folderId))
    }

    fun openWithAction(activity: Activity, path: String?, folderId: String?, launcher: ActivityResultLauncher<Intent>, onPremium: () -> Any?) {
        if (path == null) return shareFirst(activity)
        app.watermark3.WatermarkDialog(activity, path, external = false, folderId = folderId, onLaunch = { launcher.launch(it) }).show()
    }

    private fun shareFirst(activity: Activity) =
        app.ui.AppUtils.showCustomToast(activity, activity.getString(com.syneza.cam.scanner.free.R.string.please_share_document_first), true)
}
