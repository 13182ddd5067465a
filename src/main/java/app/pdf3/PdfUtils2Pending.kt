@file:JvmName("PdfUtils2")
@file:JvmMultifileClass

package app.pdf3

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.res.Resources
import android.graphics.Typeface
import android.graphics.pdf.PdfRenderer
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.os.ParcelFileDescriptor
import android.os.StatFs
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.preference.PreferenceManager
import com.akexorcist.localizationactivity.ui.LocalizationActivity
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument
import com.syneza.cam.scanner.free.utils.EventsTree
import com.hm.admanagerx.RevenueCatControlModel
import com.lowagie.text.Document
import com.lowagie.text.Image
import com.lowagie.text.exceptions.InvalidPdfException
import com.lowagie.text.pdf.PdfReader
import com.lowagie.text.pdf.PdfWriter
import app.logging.Logger3
import app.model.ImageItem
import app.task.AppDialog
import app.billing.remoteconfig.RemoteConfigManager
import org.koin.java.KoinJavaComponent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.lang.ref.WeakReference
import java.lang.reflect.Type
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import java.util.concurrent.TimeUnit
import java.util.regex.PatternSyntaxException
import kotlin.math.roundToInt
import com.zhihu.matisse.ui.MyGalleryActivity
import app.analytics.AnalyticsHelper
import app.documents5.DocumentViewModel
import app.ui.binding.TextFieldBinding as EditTextBinding
import app.merge.ui.CrossIconTextWatcher
import app.merge.ui.ClearTextClickListener
import app.folder.callbacks.DialogCancelClickListener
import app.di.PdfViewerBaseActivity
import app.gallery.GalleryConfigHolder
import app.gallery.MimeTypeSets
import app.storage2.DocumentDetector
import app.media.MediaUtils
import app.dispatch.PrintSkippedRunnable

fun launchDocumentWithDefaults(
    activity: LocalizationActivity,
    document: MyDocument,
    pViewModel: DocumentViewModel,
    z: Boolean = true,
    n1: Function2<*, *, *>?
) = launchDocumentAction(activity, document, pViewModel, z, true, n1)

// --- Analytics Helpers ---



// --- Helpers ---


// --- Document Actions ---

fun launchDocumentAction(
    activity: Activity,
    pMyDoc: MyDocument,
    pViewModel: DocumentViewModel,
    z: Boolean,
    z1: Boolean,
    n1: Function2<*, *, *>?
) {
    pViewModel.viewModelScope.launch(
        Dispatchers.IO,
        block = DocumentCopier(pMyDoc, pViewModel, activity, z, z1, n1)
    )
}
