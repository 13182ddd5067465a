package watermark.ui

import actions.SelectorClickAction
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Handler
import android.text.Layout
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.T_2
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import app.tasks.SortComparator
import androidx.viewbinding.ViewBindings
import brandcache.BrandVideoTasks
import cacheconfig.CacheLimits
import cachedirs.CacheDirEntry
import cachedirs.CacheDirProvider
import cachefiles.CacheFiles
import callbacks.DocumentFolderCallback
import com.airbnb.lottie.LottieAnimationView
import com.bytedance.sdk.openadsdk.gow.lej
import com.example.watermarkk.exceptions.ClosePDFDocumentException
import com.facebook.shimmer.ShimmerFrameLayout
import com.hm.admanagerx.RemoteConfigHelper
import com.hm.admanagerx.logAd
import com.hm.admanagerx.reportAdError
import com.yandex.mobile.ads.appopenad.AppOpenAdEventListener
import com.yandex.mobile.ads.common.AdError
import com.yandex.mobile.ads.common.ImpressionData
import com.zhihu.matisse.ui.MyGalleryActivity
import common.AppState
import common.FolderSelectorBinding
import common.PairHolder
import fetchers.FetcherFactory
import folderevents.AddDocumentToFolderEvent
import folders.FolderEventsCollector
import folders.FolderViewModel
import folders.SelectedFolderCollector
import fonts.FontResolver
import gallerydata.MediaAlbum
import galleryui.AlbumsCursorAdapter
import http.AdapterFactory
import http.ApiClient
import http.DefaultAdapterFactory
import http.FutureAdapterFactory
import http.OptionalConverters
import http.RuntimePlatform
import http.StandardConverterFactory
import httpurl.HttpClient
import httpurl.ParsedUrl
import httpurl.UrlBuilder
import java.io.File
import java.io.IOException
import java.text.Bidi
import java.util.Arrays
import java.util.Collections
import java.util.Objects
import java.util.Optional
import java.util.concurrent.Executor
import kotlin.reflect.KClass
import kotlinx.coroutines.launch
import layoututil.BidiRunInfo
import layoututil.LayoutLines
import logging.DebugLogger
import mappers.DataMapper
import pdf.PdfDocumentFile
import pdftasks.DocumentTask
import placement.PositionCoordinates
import placement.WatermarkPosition
import predicates.WatermarkPredicate
import registry.RegistryBuilder
import serializers.TypeSerializer
import textlayout.IntrinsicWidthCalculator
import textlayout.ParaStyle
import textlayout.ParagraphEntry
import textlayout.StyleRange
import textlayout.StyleSet
import textlayout.StyledText
import textlayout.StyledTextUtils
import textlayout.TextIntrinsics
import textplatform.ParagraphMeasure
import units.ScreenDensity
import videocache.VideoLoadTask
import viewext.ViewExtensions
import watermarks.WatermarkFont
import watermarks.WatermarkMethod
import watermarks.WatermarkSpec
import yandexad.AppOpenAdRunnable
import yandexad.YandexAppOpenAd

// Serves several unrelated roles (view bindings, text layout, cache dirs, builders, ad listener);
// the role is chosen by [kind] and decides what the five slots hold.
class AppBindings : ViewBinding, CacheDirProvider, TextIntrinsics, AppOpenAdEventListener {

    @JvmField
    var kind: Int = 0

    @JvmField
    var quaternary: Any? = null

    @JvmField
    var quinary: Any? = null

    @JvmField
    var primary: Any? = null

    @JvmField
    var secondary: Any? = null

    @JvmField
    var tertiary: Any? = null

    constructor(kind: Int, flag: Boolean) {
        this.kind = kind
    }

    companion object {
        @JvmStatic
        fun collectCachedPaths(): HashSet<String> {
            val cachedPaths = HashSet<String>()
            for (task in VideoLoadTask.runningTasks.values) {
                if (task != null) {
                    val model = task.videoModel
                    if (model != null) {
                        cachedPaths.add(CacheFiles.videoFile(model.jdl(), model.xp()).absolutePath)
                        cachedPaths.add(CacheFiles.tempFile(model.jdl(), model.xp()).absolutePath)
                    }
                }
            }
            for (task in BrandVideoTasks.tasks.values) {
                if (task != null) {
                    val model = task.videoModel
                    if (model != null) {
                        cachedPaths.add(CacheFiles.videoFile(model.jdl(), model.xp()).absolutePath)
                        cachedPaths.add(CacheFiles.tempFile(model.jdl(), model.xp()).absolutePath)
                    }
                }
            }
            return cachedPaths
        }

        @JvmStatic
        fun deleteOldFiles(files: Array<File>?, limit: Int, cachedPaths: HashSet<String>) {
            try {
                if (limit >= 0 && files != null && files.size > limit) {
                    val list = files.asList()
                    Collections.sort(list, SortComparator(5))
                    var index = limit
                    while (index < list.size) {
                        if (!cachedPaths.contains(list[index].absolutePath)) {
                            list[index].delete()
                        }
                        index++
                    }
                }
            } catch (e: Throwable) {
                lej.qam(e, "", "", "", 187)
            }
        }

        @JvmStatic
        fun bindAnimationLayout(view: View): AppBindings {
            var id = 2131361932
            val group = ViewBindings.findChildViewById<Group>(view, 2131361932)
            if (group != null) {
                val root = view as ConstraintLayout
                id = 2131362157
                if (ViewBindings.findChildViewById<ConstraintLayout>(view, 2131362157) != null) {
                    id = 2131362796
                    if (ViewBindings.findChildViewById<ImageView>(view, 2131362796) != null) {
                        id = 2131363731
                        val animationView = ViewBindings.findChildViewById<LottieAnimationView>(view, 2131363731)
                        if (animationView != null) {
                            id = 2131364192
                            if (ViewBindings.findChildViewById<TextView>(view, 2131364192) != null) {
                                id = 2131364425
                                if (ViewBindings.findChildViewById<TextView>(view, 2131364425) != null) {
                                    id = 2131364474
                                    val label = ViewBindings.findChildViewById<TextView>(view, 2131364474)
                                    if (label != null) {
                                        return AppBindings(root, group, root, animationView, label, 15)
                                    }
                                }
                            }
                        }
                    }
                }
            }
            val resourceName = view.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: ".plus(resourceName))
        }

        @JvmStatic
        fun bindIconRow(view: View): AppBindings {
            var id = 2131362884
            val firstIcon = ViewBindings.findChildViewById<ImageView>(view, 2131362884)
            if (firstIcon != null) {
                id = 2131362903
                val secondIcon = ViewBindings.findChildViewById<ImageView>(view, 2131362903)
                if (secondIcon != null) {
                    id = 2131362935
                    val thirdIcon = ViewBindings.findChildViewById<ImageView>(view, 2131362935)
                    if (thirdIcon != null) {
                        id = 2131363982
                        val label = ViewBindings.findChildViewById<TextView>(view, 2131363982)
                        if (label != null) {
                            return AppBindings(view as LinearLayout, firstIcon, secondIcon, thirdIcon, label, 20)
                        }
                    }
                }
            }
            val resourceName = view.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: ".plus(resourceName))
        }

        @JvmStatic
        fun bindDetailRow(view: View): AppBindings {
            var id = 2131362067
            val container = ViewBindings.findChildViewById<LinearLayout>(view, 2131362067)
            if (container != null) {
                id = 2131362752
                if (ViewBindings.findChildViewById<ImageView>(view, 2131362752) != null) {
                    id = 2131362905
                    val icon = ViewBindings.findChildViewById<ImageView>(view, 2131362905)
                    if (icon != null) {
                        id = 2131364175
                        if (ViewBindings.findChildViewById<TextView>(view, 2131364175) != null) {
                            id = 2131363988
                            val firstLabel = ViewBindings.findChildViewById<TextView>(view, 2131363988)
                            if (firstLabel != null) {
                                id = 2131363989
                                val secondLabel = ViewBindings.findChildViewById<TextView>(view, 2131363989)
                                if (secondLabel != null) {
                                    return AppBindings(view as LinearLayout, container, icon, firstLabel, secondLabel, 21)
                                }
                            }
                        }
                    }
                }
            }
            val resourceName = view.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: ".plus(resourceName))
        }

        @JvmStatic
        fun bindTextPanel(view: View): AppBindings {
            var id = 2131363173
            val container = ViewBindings.findChildViewById<LinearLayout>(view, 2131363173)
            if (container != null) {
                id = 2131364487
                val firstLabel = ViewBindings.findChildViewById<TextView>(view, 2131364487)
                if (firstLabel != null) {
                    id = 2131364488
                    val secondLabel = ViewBindings.findChildViewById<TextView>(view, 2131364488)
                    if (secondLabel != null) {
                        id = 2131364494
                        val thirdLabel = ViewBindings.findChildViewById<TextView>(view, 2131364494)
                        if (thirdLabel != null) {
                            return AppBindings(view as ConstraintLayout, container, firstLabel, secondLabel, thirdLabel)
                        }
                    }
                }
            }
            val resourceName = view.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: ".plus(resourceName))
        }

        @JvmStatic
        fun bindSearchToolbar(view: View): AppBindings {
            var id = 2131361962
            val firstIcon = ViewBindings.findChildViewById<ImageView>(view, 2131361962)
            if (firstIcon != null) {
                id = 2131362323
                val secondIcon = ViewBindings.findChildViewById<ImageView>(view, 2131362323)
                if (secondIcon != null) {
                    id = 2131363644
                    if (ViewBindings.findChildViewById<ConstraintLayout>(view, 2131363644) != null) {
                        id = 2131363645
                        val input = ViewBindings.findChildViewById<EditText>(view, 2131363645)
                        if (input != null) {
                            id = 2131363646
                            val clearIcon = ViewBindings.findChildViewById<ImageView>(view, 2131363646)
                            if (clearIcon != null) {
                                return AppBindings(view as Toolbar, firstIcon, secondIcon, input, clearIcon, 25)
                            }
                        }
                    }
                }
            }
            val resourceName = view.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: ".plus(resourceName))
        }

        @JvmStatic
        fun bindFolderSelector(selector: AppBindings, lifecycleOwner: LifecycleOwner) {
            val onDocumentFolderChanged = DocumentFolderCallback(21)
            selector.quinary = onDocumentFolderChanged
            val enabled = RemoteConfigHelper.isFeatureEnabled("folder_management_enabled")
            val root = (selector.quaternary as FolderSelectorBinding).root as ConstraintLayout
            if (!enabled) {
                ViewExtensions.hide(root)
                return
            }
            ViewExtensions.setOnSingleClickListener(root, SelectorClickAction(selector, 7))
            lifecycleOwner.lifecycleScope.launch(block = SelectedFolderCollector(lifecycleOwner, selector))
            lifecycleOwner.lifecycleScope.launch(block = FolderEventsCollector(lifecycleOwner, selector))
        }

        @JvmStatic
        fun inflateInputDialog(inflater: LayoutInflater): AppBindings {
            val view = inflater.inflate(2131558548, null, false)
            var id = 2131362030
            val firstButton = ViewBindings.findChildViewById<TextView>(view, 2131362030)
            if (firstButton != null) {
                id = 2131362051
                val secondButton = ViewBindings.findChildViewById<TextView>(view, 2131362051)
                if (secondButton != null) {
                    id = 2131362325
                    val closeIcon = ViewBindings.findChildViewById<ImageView>(view, 2131362325)
                    if (closeIcon != null) {
                        id = 2131362481
                        if (ViewBindings.findChildViewById<ConstraintLayout>(view, 2131362481) != null) {
                            id = 2131362653
                            val input = ViewBindings.findChildViewById<EditText>(view, 2131362653)
                            if (input != null) {
                                id = 2131363223
                                if (ViewBindings.findChildViewById<TextView>(view, 2131363223) != null) {
                                    return AppBindings(
                                        (view as ConstraintLayout) as Any, firstButton as Any, secondButton as Any,
                                        closeIcon as Any, input as Any, 18
                                    )
                                }
                            }
                        }
                    }
                }
            }
            val resourceName = view.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: ".plus(resourceName))
        }

        @JvmStatic
        fun inflateOptionsDialog(inflater: LayoutInflater): AppBindings {
            val view = inflater.inflate(2131558608, null, false)
            var id = 2131362079
            val title = ViewBindings.findChildViewById<TextView>(view, 2131362079)
            if (title != null) {
                id = 2131362080
                val options = ViewBindings.findChildViewById<LinearLayout>(view, 2131362080)
                if (options != null) {
                    id = 2131362224
                    if (ViewBindings.findChildViewById<ConstraintLayout>(view, 2131362224) != null) {
                        id = 2131363053
                        val icon = ViewBindings.findChildViewById<ImageView>(view, 2131363053)
                        if (icon != null) {
                            id = 2131363054
                            if (ViewBindings.findChildViewById<ImageView>(view, 2131363054) != null) {
                                id = 2131363169
                                if (ViewBindings.findChildViewById<LinearLayout>(view, 2131363169) != null) {
                                    id = 2131364369
                                    if (ViewBindings.findChildViewById<TextView>(view, 2131364369) != null) {
                                        id = 2131364370
                                        if (ViewBindings.findChildViewById<TextView>(view, 2131364370) != null) {
                                            id = 2131364371
                                            if (ViewBindings.findChildViewById<TextView>(view, 2131364371) != null) {
                                                id = 2131364372
                                                if (ViewBindings.findChildViewById<TextView>(view, 2131364372) != null) {
                                                    id = 2131364373
                                                    val footer = ViewBindings.findChildViewById<TextView>(view, 2131364373)
                                                    if (footer != null) {
                                                        return AppBindings(view as ConstraintLayout, title, options, icon, footer)
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            val resourceName = view.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: ".plus(resourceName))
        }
    }

    // Walks back from end while the preceding character is whitespace.
    fun trimTrailingWhitespace(end: Int, start: Int): Int {
        var offset = end
        while (offset > start) {
            val ch = (primary as Layout).text[offset - 1]
            if (ch != ' ' && ch != '\n' && ch != '\u1680' && (ch < '\u2000' || ch > '\u200a' || ch == '\u2007')
                && ch != '\u205f' && ch != '\u3000'
            ) {
                return offset
            }
            offset--
        }
        return offset
    }

    fun splashVideoDir(): String {
        if ((quaternary as String?) == null) {
            quaternary = "${primary as String?}${File.separator}video_splash"
            val file = File(quaternary as String)
            if (!file.exists()) {
                file.mkdirs()
            }
        }
        return quaternary as String
    }

    fun selectAlbum(context: Context, position: Int) {
        val adapter = primary as AlbumsCursorAdapter?
        if (adapter != null && adapter.cursor != null) {
            val cursor = (primary as AlbumsCursorAdapter).cursor
            if (cursor.moveToPosition(position)) {
                val album = MediaAlbum.fromCursor(cursor)
                val label = secondary as TextView?
                if (label != null) {
                    label.text = if (album.isAll()) context.getString(2131951686) else album.displayName
                }
                val albumsAdapter = primary as AlbumsCursorAdapter
                albumsAdapter.checkedAlbumId = album.id
                albumsAdapter.notifyDataSetChanged()
            }
        }
    }

    fun rewardVideoDir(): String {
        if ((secondary as String?) == null) {
            secondary = "${primary as String?}${File.separator}video_reward_full"
            val file = File(secondary as String)
            if (!file.exists()) {
                file.mkdirs()
            }
        }
        return secondary as String
    }

    @Synchronized
    fun trimCache() {
        var cachedPaths: HashSet<String>? = null
        for (entry in cacheDirEntries()) {
            val files = entry.files
            if (files != null && files.size >= entry.maxCount) {
                if (cachedPaths == null) {
                    cachedPaths = collectCachedPaths()
                }
                var keep = entry.maxCount - 2
                if (keep < 0) {
                    keep = 0
                }
                deleteOldFiles(entry.files, keep, cachedPaths)
            }
        }
    }

    fun cacheDirEntries(): ArrayList<CacheDirEntry> {
        val entries = ArrayList<CacheDirEntry>()
        val rewardDir = rewardVideoDir()
        val rewardFiles = File(rewardDir).listFiles()
        val rewardMax = CacheLimits.rewardMaxFiles
        entries.add(CacheDirEntry(rewardFiles, rewardMax))
        val splashDir = splashVideoDir()
        val splashFiles = File(splashDir).listFiles()
        val splashMax = CacheLimits.splashMaxFiles
        entries.add(CacheDirEntry(splashFiles, splashMax))
        if ((tertiary as String?) == null) {
            tertiary = "${primary as String?}${File.separator}video_brand"
            val newBrandDir = tertiary as String
            val file = File(newBrandDir)
            if (!file.exists()) {
                file.mkdirs()
            }
        }
        val brandDir = tertiary as String
        val brandFiles = File(brandDir).listFiles()
        val brandMax = CacheLimits.brandMaxFiles
        entries.add(CacheDirEntry(brandFiles, brandMax))
        val defaultDir = defaultVideoDir()
        val defaultFiles = File(defaultDir).listFiles()
        val defaultMax = CacheLimits.defaultMaxFiles
        entries.add(CacheDirEntry(defaultFiles, defaultMax))
        return entries
    }

    override fun hasStaleFonts(): Boolean {
        val entries = quinary as ArrayList<ParagraphEntry>
        val size = entries.size
        for (index in 0 until size) {
            if (entries[index].intrinsics.hasStaleFonts()) {
                return true
            }
        }
        return false
    }

    override fun maxWidth(): Float {
        return ((quaternary as Lazy<*>).value as Number).toFloat()
    }

    override fun getRoot(): View {
        return when (kind) {
            0 -> primary as ConstraintLayout
            12 -> primary as ScrollView
            13 -> primary as ConstraintLayout
            14 -> primary as ConstraintLayout
            15 -> primary as ConstraintLayout
            16 -> primary as ConstraintLayout
            17 -> primary as ConstraintLayout
            18 -> primary as ConstraintLayout
            19 -> primary as ConstraintLayout
            20 -> primary as LinearLayout
            21 -> primary as LinearLayout
            22 -> primary as FrameLayout
            23 -> primary as ShimmerFrameLayout
            24 -> primary as ConstraintLayout
            25 -> primary as Toolbar
            else -> primary as ConstraintLayout
        }
    }

    override fun minWidth(): Float {
        return ((tertiary as Lazy<*>).value as Number).toFloat()
    }

    fun addFetcherFactory(factory: FetcherFactory, type: Class<*>) {
        (quaternary as ArrayList<Any?>).add(Pair(factory, type))
    }

    fun addMapper(mapper: DataMapper, type: Class<*>) {
        (secondary as ArrayList<Any?>).add(Pair(mapper, type))
    }

    // Computes the Bidi for a paragraph once and caches it; the char buffer is reused when free.
    fun paragraphBidi(paragraphIndex: Int): Bidi? {
        val computed = quaternary as BooleanArray
        val isComputed = computed[paragraphIndex]
        val bidis = tertiary as ArrayList<Bidi?>
        if (isComputed) {
            return bidis[paragraphIndex]
        }
        val paragraphEnds = secondary as ArrayList<Int>
        val start: Int
        if (paragraphIndex == 0) {
            start = 0
        } else {
            start = paragraphEnds[paragraphIndex - 1]
        }
        val end = paragraphEnds[paragraphIndex]
        val length = end - start
        val buffer = quinary as CharArray?
        var chars: CharArray? = if (buffer == null || buffer.size < length) CharArray(length) else buffer
        val layout = primary as Layout
        TextUtils.getChars(layout.text, start, end, chars, 0)
        var bidi: Bidi?
        if (Bidi.requiresBidi(chars, 0, length)) {
            val flags = if (layout.getParagraphDirection(layout.getLineForOffset(paragraphStart(paragraphIndex))) == -1) 1 else 0
            bidi = Bidi(chars, 0, null, 0, length, flags)
            if (bidi.runCount == 1) {
                bidi = null
            }
        } else {
            bidi = null
        }
        bidis[paragraphIndex] = bidi
        computed[paragraphIndex] = true
        if (bidi != null) {
            val current = quinary as CharArray?
            if (chars === current) {
                chars = null
            } else {
                chars = current
            }
        }
        quinary = chars
        return bidi
    }

    fun addCurrentWatermark() {
        val current = tertiary as WatermarkSpec?
        Objects.requireNonNull(current, "Current watermark must not be null")
        if (current!!.text.isEmpty() && !current.image.isPresent) {
            throw IllegalArgumentException("Invalid watermark attributes")
        }
        (secondary as ArrayList<Any?>).add(current)
    }

    fun setBaseUrl(url: String) {
        val builder = UrlBuilder()
        builder.parse(null, url)
        val baseUrl = builder.build()
        val segments = baseUrl.pathSegments
        if ("" != segments[segments.size - 1]) {
            throw IllegalArgumentException("baseUrl must end in /: " + baseUrl)
        }
        tertiary = baseUrl
    }

    override fun onAdClicked() {
        val builder = StringBuilder("y_")
        val appOpenAd = primary as YandexAppOpenAd
        com.google.android.gms.internal.mlkit_common.a_2.u(appOpenAd.adConfigManager, builder, '_')
        com.google.android.gms.internal.mlkit_common.a_2.t(
            appOpenAd.adConfigManager.adConfig, builder, " Ad clicked", "YandexAppOpenAdX"
        )
        val application = appOpenAd.application
        val eventBuilder = StringBuilder("y_")
        com.google.android.gms.internal.mlkit_common.a_2.u(appOpenAd.adConfigManager, eventBuilder, '_')
        com.google.android.gms.internal.mlkit_common.a_2.s(
            appOpenAd.adConfigManager.adConfig, eventBuilder, "_clicked", application
        )
        val clickedEvent = secondary as T_2<Unit>?
        if (clickedEvent != null) {
            clickedEvent.k(Unit)
        }
    }

    override fun onAdDismissed() {
        val appOpenAd = primary as YandexAppOpenAd
        appOpenAd.isShowingAd = false
        if (!appOpenAd.adConfig.isAppOpenAdAppLevel) {
            AppState.setFullScreenAdShowing(appOpenAd.application, false)
        }
        val builder = StringBuilder("y_")
        com.google.android.gms.internal.mlkit_common.a_2.u(appOpenAd.adConfigManager, builder, '_')
        com.google.android.gms.internal.mlkit_common.a_2.t(
            appOpenAd.adConfigManager.adConfig, builder, " Ad Close", "YandexAppOpenAdX"
        )
        val application = appOpenAd.application
        val eventBuilder = StringBuilder("y_")
        com.google.android.gms.internal.mlkit_common.a_2.u(appOpenAd.adConfigManager, eventBuilder, '_')
        com.google.android.gms.internal.mlkit_common.a_2.s(
            appOpenAd.adConfigManager.adConfig, eventBuilder, "_close", application
        )
        val dismissedEvent = tertiary as T_2<Unit>?
        if (dismissedEvent != null) {
            dismissedEvent.k(Unit)
        }
    }

    override fun onAdFailedToShow(adError: AdError) {
        val appOpenAd = primary as YandexAppOpenAd
        appOpenAd.loadedAd = null
        appOpenAd.isShowingAd = false
        reportAdError(adError.description)
        YandexAppOpenAd.onShowFailed(appOpenAd)
        val builder = StringBuilder("y_")
        com.google.android.gms.internal.mlkit_common.a_2.u(appOpenAd.adConfigManager, builder, '_')
        logAd(
            builder.append(appOpenAd.adConfigManager.adConfig.adType).append("_show_error_")
                .append(adError.description).toString(), "YandexAppOpenAdX"
        )
        val application = appOpenAd.application
        val eventBuilder = StringBuilder("y_")
        com.google.android.gms.internal.mlkit_common.a_2.u(appOpenAd.adConfigManager, eventBuilder, '_')
        com.google.android.gms.internal.mlkit_common.a_2.s(
            appOpenAd.adConfigManager.adConfig, eventBuilder, "_error", application
        )
    }

    override fun onAdImpression(impressionData: ImpressionData?) {
        val builder = StringBuilder("y_")
        val appOpenAd = primary as YandexAppOpenAd
        com.google.android.gms.internal.mlkit_common.a_2.u(appOpenAd.adConfigManager, builder, '_')
        com.google.android.gms.internal.mlkit_common.a_2.t(
            appOpenAd.adConfigManager.adConfig, builder, " Ad impression", "YandexAppOpenAdX"
        )
        val application = appOpenAd.application
        val eventBuilder = StringBuilder("y_")
        com.google.android.gms.internal.mlkit_common.a_2.u(appOpenAd.adConfigManager, eventBuilder, '_')
        com.google.android.gms.internal.mlkit_common.a_2.s(
            appOpenAd.adConfigManager.adConfig, eventBuilder, "_impression", application
        )
        val impressionEvent = quaternary as T_2<Unit>?
        if (impressionEvent != null) {
            impressionEvent.k(Unit)
        }
        val delayedTask = AppOpenAdRunnable(appOpenAd, 1)
        Handler().postDelayed(delayedTask, 500L)
    }

    override fun onAdShown() {
        val appOpenAd = primary as YandexAppOpenAd
        if (!appOpenAd.adConfig.isAppOpenAdAppLevel) {
            AppState.setFullScreenAdShowing(appOpenAd.application, true)
        }
        appOpenAd.loadedAd = null
        val shownEvent = quinary as T_2<Unit>?
        if (shownEvent != null) {
            shownEvent.k(Unit)
        }
        val builder = StringBuilder("y_")
        com.google.android.gms.internal.mlkit_common.a_2.u(appOpenAd.adConfigManager, builder, '_')
        com.google.android.gms.internal.mlkit_common.a_2.t(
            appOpenAd.adConfigManager.adConfig, builder, " Ad show", "YandexAppOpenAdX"
        )
        val application = appOpenAd.application
        val eventBuilder = StringBuilder("y_")
        com.google.android.gms.internal.mlkit_common.a_2.u(appOpenAd.adConfigManager, eventBuilder, '_')
        com.google.android.gms.internal.mlkit_common.a_2.s(
            appOpenAd.adConfigManager.adConfig, eventBuilder, "_show", application
        )
        if (!appOpenAd.adConfig.isAdLoadAgain) {
            if (!appOpenAd.adConfig.isAppOpenAdAppLevel) {
                return
            }
        }
        appOpenAd.loadAd(appOpenAd.adConfigManager, appOpenAd.loadCallback, appOpenAd.failCallback, null)
    }

    fun build(): ApiClient {
        if ((tertiary as ParsedUrl?) == null) {
            throw IllegalStateException("Base URL required.")
        }
        val configuredClient = secondary as HttpClient?
        val callFactory = if (configuredClient == null) HttpClient() else configuredClient
        val callbackExecutor = (primary as RuntimePlatform).defaultCallbackExecutor()
        val adapterFactories = ArrayList<AdapterFactory>(quinary as ArrayList<AdapterFactory>)
        val defaultAdapterFactory = DefaultAdapterFactory(callbackExecutor)
        adapterFactories.addAll(Arrays.asList<AdapterFactory>(FutureAdapterFactory.INSTANCE, defaultAdapterFactory))
        val converterFactories = quaternary as ArrayList<Any?>
        val allConverters = ArrayList<Any?>(converterFactories.size + 2)
        val standardConverters = StandardConverterFactory()
        standardConverters.handlesUnit = true
        allConverters.add(standardConverters)
        allConverters.addAll(converterFactories)
        allConverters.addAll(Collections.singletonList(OptionalConverters.INSTANCE))
        return ApiClient(
            callFactory, tertiary as ParsedUrl, Collections.unmodifiableList(allConverters),
            Collections.unmodifiableList(adapterFactories), callbackExecutor
        )
    }

    fun closeDocument() {
        try {
            (quaternary as PdfDocumentFile).close()
        } catch (e: IOException) {
            throw ClosePDFDocumentException("Failed to close the document", e)
        }
    }

    fun findContextualSerializer(kClass: KClass<*>, typeArgumentsSerializers: List<*>): TypeSerializer? {
        val provider = (primary as Map<*, *>)[kClass]
        return null
    }

    fun horizontalAt(offset: Int, usePrimary: Boolean): Float {
        val layout = primary as Layout
        var clamped = offset
        val lineEnd = layout.getLineEnd(layout.getLineForOffset(offset))
        if (clamped > lineEnd) {
            clamped = lineEnd
        }
        if (usePrimary) {
            return layout.getPrimaryHorizontal(clamped)
        }
        return layout.getSecondaryHorizontal(clamped)
    }

    fun horizontalPosition(offset: Int, usePrimary: Boolean, upstream: Boolean): Float {
        if (!upstream) {
            return horizontalAt(offset, usePrimary)
        }
        val layout = primary as Layout
        val line = LayoutLines.lineForOffset(layout, offset, upstream)
        val lineStart = layout.getLineStart(line)
        val lineEnd = layout.getLineEnd(line)
        if (offset != lineStart && offset != lineEnd) {
            return horizontalAt(offset, usePrimary)
        }
        if (offset != 0 && offset != layout.text.length) {
            val paragraphIndex = paragraphIndexForOffset(offset, upstream)
            var isRtl: Boolean
            if (layout.getParagraphDirection(layout.getLineForOffset(paragraphStart(paragraphIndex))) == -1) {
                isRtl = true
            } else {
                isRtl = false
            }
            val visibleEnd = trimTrailingWhitespace(lineEnd, lineStart)
            val paragraphOffset = paragraphStart(paragraphIndex)
            val lineStartInParagraph = lineStart - paragraphOffset
            val lineEndInParagraph = visibleEnd - paragraphOffset
            val bidi = paragraphBidi(paragraphIndex)
            val lineBidi: Bidi?
            if (bidi != null) {
                lineBidi = bidi.createLineBidi(lineStartInParagraph, lineEndInParagraph)
            } else {
                lineBidi = null
            }
            if (lineBidi != null && lineBidi.runCount != 1) {
                val runCount = lineBidi.runCount
                val runs = Array(runCount) { index ->
                    BidiRunInfo(
                        lineBidi.getRunStart(index) + lineStart, lineBidi.getRunLimit(index) + lineStart,
                        lineBidi.getRunLevel(index) % 2 == 1
                    )
                }
                val levelCount = lineBidi.runCount
                val levels = ByteArray(levelCount)
                for (index in 0 until levelCount) {
                    levels[index] = lineBidi.getRunLevel(index).toByte()
                }
                Bidi.reorderVisually(levels, 0, runs, 0, runCount)
                if (offset == lineStart) {
                    var runIndex = 0
                    while (true) {
                        if (runIndex >= runCount) {
                            runIndex = -1
                            break
                        }
                        if (runs[runIndex].start == offset) {
                            break
                        }
                        runIndex++
                    }
                    val run = runs[runIndex]
                    if (usePrimary || isRtl == run.isRtl) {
                        isRtl = !isRtl
                    }
                    if (runIndex == 0 && isRtl) {
                        return layout.getLineLeft(line)
                    }
                    if (runIndex == runs.lastIndex && !isRtl) {
                        return layout.getLineRight(line)
                    }
                    if (isRtl) {
                        return layout.getPrimaryHorizontal(runs[runIndex - 1].start)
                    }
                    return layout.getPrimaryHorizontal(runs[runIndex + 1].start)
                }
                var endOffset = offset
                if (endOffset > visibleEnd) {
                    endOffset = trimTrailingWhitespace(endOffset, lineStart)
                }
                var runIndex = 0
                while (true) {
                    if (runIndex >= runCount) {
                        runIndex = -1
                        break
                    }
                    if (runs[runIndex].end == endOffset) {
                        break
                    }
                    runIndex++
                }
                val run = runs[runIndex]
                if (!usePrimary && isRtl != run.isRtl) {
                    isRtl = !isRtl
                }
                if (runIndex == 0 && isRtl) {
                    return layout.getLineLeft(line)
                }
                if (runIndex == runs.lastIndex && !isRtl) {
                    return layout.getLineRight(line)
                }
                if (isRtl) {
                    return layout.getPrimaryHorizontal(runs[runIndex - 1].end)
                }
                return layout.getPrimaryHorizontal(runs[runIndex + 1].end)
            }
            val rtlCharAt = layout.isRtlCharAt(lineStart)
            if (usePrimary || isRtl == rtlCharAt) {
                isRtl = !isRtl
            }
            if (if (offset == lineStart) isRtl else !isRtl) {
                return layout.getLineLeft(line)
            }
            return layout.getLineRight(line)
        }
        return horizontalAt(offset, usePrimary)
    }

    fun paragraphIndexForOffset(offset: Int, upstream: Boolean): Int {
        val paragraphEnds = secondary as ArrayList<Int>
        var index = paragraphEnds.binarySearch(offset)
        if (index < 0) {
            index = -(index + 1)
        } else {
            index++
        }
        if (upstream && index > 0) {
            val previous = index - 1
            if (offset == paragraphEnds[previous]) {
                return previous
            }
        }
        return index
    }

    fun paragraphStart(paragraphIndex: Int): Int {
        if (paragraphIndex == 0) {
            return 0
        }
        return (secondary as ArrayList<Int>)[paragraphIndex - 1]
    }

    fun addDocumentToFolder(documentId: String, folderName: String?) {
        if (!RemoteConfigHelper.isFeatureEnabled("folder_management_enabled")) {
            return
        }
        val string = (primary as FragmentActivity).getString(2131951839)
        val event = AddDocumentToFolderEvent(documentId, folderName, string)
        (tertiary as FolderViewModel).onEvent(event)
    }

    fun defaultVideoDir(): String {
        if ((quinary as String?) == null) {
            quinary = "${primary as String?}${File.separator}video_default"
            val file = File(quinary as String)
            if (!file.exists()) {
                file.mkdirs()
            }
        }
        return quinary as String
    }

    constructor(root: ViewGroup, first: View, second: View, image: ImageView, label: TextView, kind: Int) {
        this.kind = kind
        primary = root
        tertiary = first
        quaternary = second
        quinary = image
        secondary = label
    }

    constructor(root: ViewGroup, first: View, second: View, label: TextView, secondLabel: TextView, kind: Int) {
        this.kind = kind
        primary = root
        quaternary = first
        quinary = second
        secondary = label
        tertiary = secondLabel
    }

    constructor(root: ViewGroup, first: Any?, image: ImageView, label: TextView, container: ViewGroup, kind: Int) {
        this.kind = kind
        primary = root
        tertiary = first
        quaternary = image
        secondary = label
        quinary = container
    }

    constructor(first: Any?, second: Any?, third: Any?, fourth: Any?, fifth: Any?, kind: Int) {
        this.kind = kind
        primary = first
        secondary = second
        tertiary = third
        quaternary = fourth
        quinary = fifth
    }

    constructor(
        activity: FragmentActivity,
        fragmentManager: FragmentManager,
        viewModel: FolderViewModel,
        selectorBinding: FolderSelectorBinding
    ) {
        kind = 9
        primary = activity
        secondary = fragmentManager
        tertiary = viewModel
        quaternary = selectorBinding
    }

    constructor(
        class2ContextualFactory: Map<*, *>,
        polyBase2Serializers: Map<*, *>,
        polyBase2DefaultSerializerProvider: Map<*, *>,
        polyBase2NamedSerializers: Map<*, *>,
        polyBase2DefaultDeserializerProvider: Map<*, *>
    ) {
        kind = 5
        primary = class2ContextualFactory
        secondary = polyBase2Serializers
        tertiary = polyBase2DefaultSerializerProvider
        quaternary = polyBase2NamedSerializers
        quinary = polyBase2DefaultDeserializerProvider
    }

    constructor(layout: Layout) {
        kind = 11
        primary = layout
        // End offset of every paragraph, each one just past its '\n'
        val paragraphEnds = ArrayList<Int>()
        var index = 0
        var end = 0
        do {
            end = (primary as Layout).text.indexOf('\n', end)
            if (end < 0) {
                end = (primary as Layout).text.length
            } else {
                end++
            }
            paragraphEnds.add(end)
        } while (end < (primary as Layout).text.length)
        secondary = paragraphEnds
        val size = paragraphEnds.size
        val bidis = ArrayList<Bidi?>(size)
        while (index < size) {
            bidis.add(null)
            index++
        }
        tertiary = bidis
        quaternary = BooleanArray((secondary as ArrayList<*>).size)
        (secondary as ArrayList<*>).size
    }

    constructor(document: PdfDocumentFile, executor: Executor) {
        kind = 27
        val task = DocumentTask(13, executor, document)
        kind = 27
        secondary = ArrayList<Any?>()
        val font = WatermarkFont.ARIAL
        val method = WatermarkMethod.DRAW
        val position = WatermarkPosition.CENTER
        val positionCoordinates = PositionCoordinates(0, 0)
        val documentPredicate = WatermarkPredicate(1)
        val pagePredicate = WatermarkPredicate(2)
        tertiary = WatermarkSpec(
            "", Optional.empty(), 50, -16777216, 40, font, false, 0, method, position,
            positionCoordinates, documentPredicate, pagePredicate, false, null, null, null
        )
        primary = task
        quaternary = document
        quinary = executor
    }

    constructor(callback: Drawable.Callback?) {
        kind = 3
        primary = PairHolder(4)
        secondary = HashMap<Any?, Any?>()
        tertiary = HashMap<Any?, Any?>()
        quinary = ".ttf"
        if (callback !is View) {
            DebugLogger.warning("LottieDrawable must be inside of a view for images to work.")
            quaternary = null
        } else {
            quaternary = callback.context.assets
        }
    }

    constructor(root: ConstraintLayout, container: LinearLayout, first: TextView, second: TextView, third: TextView) {
        kind = 24
        primary = root
        quinary = container
        secondary = first
        tertiary = second
        quaternary = third
    }

    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            6 -> {
                primary = HashMap<Any?, Any?>()
                secondary = HashMap<Any?, Any?>()
                tertiary = HashMap<Any?, Any?>()
                quaternary = HashMap<Any?, Any?>()
                quinary = HashMap<Any?, Any?>()
            }
            else -> {
                val platform = RuntimePlatform.current
                quaternary = ArrayList<Any?>()
                quinary = ArrayList<Any?>()
                primary = platform
            }
        }
    }

    constructor(
        styledText: StyledText,
        style: StyleSet,
        placeholders: List<StyleRange<*>>,
        density: ScreenDensity,
        fontResolver: FontResolver
    ) {
        kind = 10
        primary = styledText
        secondary = placeholders
        tertiary = lazy(LazyThreadSafetyMode.NONE, IntrinsicWidthCalculator(this, 1))
        quaternary = lazy(LazyThreadSafetyMode.NONE, IntrinsicWidthCalculator(this, 0))
        val emptyText = StyledTextUtils.EMPTY
        val length = styledText.text.length
        var paragraphRanges = styledText.paragraphRanges
        if (paragraphRanges == null) {
            paragraphRanges = emptyList()
        }
        // Paragraph styles cover the whole text; gaps get the default style
        val ranges = ArrayList<StyleRange<ParaStyle>>()
        val size = paragraphRanges.size
        var index = 0
        var lastEnd = 0
        val defaultParagraphStyle = style.paragraphStyle
        while (index < size) {
            val range = paragraphRanges[index]
            val paragraphStyle = range.item
            val start = range.start
            if (start != lastEnd) {
                ranges.add(StyleRange(defaultParagraphStyle, lastEnd, start))
            }
            val merged = defaultParagraphStyle.merge(paragraphStyle)
            lastEnd = range.end
            ranges.add(StyleRange(merged, start, lastEnd))
            index++
        }
        if (lastEnd != length) {
            ranges.add(StyleRange(defaultParagraphStyle, lastEnd, length))
        }
        if (ranges.isEmpty()) {
            ranges.add(StyleRange(defaultParagraphStyle, 0, 0))
        }
        val entries = ArrayList<ParagraphEntry>(ranges.size)
        val rangeCount = ranges.size
        for (rangeIndex in 0 until rangeCount) {
            val range = ranges[rangeIndex]
            val start = range.start
            val end = range.end
            val paragraphText: String
            if (start != end) {
                paragraphText = styledText.text.substring(start, end)
            } else {
                paragraphText = ""
            }
            val spans = StyledTextUtils.spansInRange(styledText, start, end)
            val paragraph = StyledText(paragraphText, spans, null, null)
            var paragraphStyle = range.item
            if (paragraphStyle.textDirection == Int.MIN_VALUE) {
                paragraphStyle = ParaStyle(
                    paragraphStyle.textAlign,
                    defaultParagraphStyle.textDirection,
                    paragraphStyle.lineHeight,
                    paragraphStyle.textIndent,
                    paragraphStyle.platformStyle,
                    paragraphStyle.lineHeightStyle,
                    paragraphStyle.lineBreak,
                    paragraphStyle.hyphens,
                    paragraphStyle.textMotion
                )
            }
            val styleCompanion = StyleSet.Companion
            val mergedStyle = defaultParagraphStyle.merge(paragraphStyle)
            val paragraphTextStyle = StyleSet(style.charStyle, mergedStyle)
            val paragraphSpans = paragraph.spanRanges()
            val allPlaceholders = secondary as List<StyleRange<*>>
            val overlapping = ArrayList<StyleRange<*>>(allPlaceholders.size)
            val placeholderCount = allPlaceholders.size
            for (placeholderIndex in 0 until placeholderCount) {
                val placeholder = allPlaceholders[placeholderIndex]
                if (StyledTextUtils.rangesIntersect(start, end, placeholder.start, placeholder.end)) {
                    overlapping.add(placeholder)
                }
            }
            val localPlaceholders = ArrayList<StyleRange<*>>(overlapping.size)
            for (placeholder in overlapping) {
                if (start > placeholder.start || placeholder.end > end) {
                    throw IllegalArgumentException("placeholder can not overlap with paragraph.")
                }
                localPlaceholders.add(StyleRange(placeholder.item, placeholder.start - start, placeholder.end - start))
            }
            val measure = ParagraphMeasure(
                paragraphText, paragraphTextStyle, paragraphSpans, localPlaceholders, fontResolver, density
            )
            entries.add(ParagraphEntry(measure, start, end))
        }
        quinary = entries
    }

    constructor(activity: MyGalleryActivity) {
        kind = 4
    }

    constructor(root: ConstraintLayout, title: TextView, options: LinearLayout, icon: ImageView, footer: TextView) {
        kind = 19
        primary = root
        secondary = title
        quaternary = options
        quinary = icon
        tertiary = footer
    }

    constructor(builder: RegistryBuilder) {
        kind = 29
        primary = (builder.interceptors as Collection<*>).toMutableList()
        secondary = (builder.mappers as Collection<*>).toMutableList()
        tertiary = (builder.keyers as Collection<*>).toMutableList()
        quaternary = (builder.fetcherFactories as Collection<*>).toMutableList()
        quinary = (builder.decoderFactories as Collection<*>).toMutableList()
    }
}
