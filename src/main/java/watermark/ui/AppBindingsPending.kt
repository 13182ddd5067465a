/*
 * Holds a numeric kind tag and five untyped slots (primary to quinary) that each constructor fills
 * for one role: trimming the video caches, measuring styled paragraphs, handling app-open ad
 * events, building an HTTP client, collecting watermarks for a PDF, finding caret positions in
 * bidi text, or wiring a folder selector. Methods cast the slots to the type their role expects,
 * so a method works only on an instance built by the matching constructor or filled in the same
 * shape. Builder-style roles need their calls in order: for the HTTP client, setBaseUrl before
 * build.
 */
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

/** Members of [AppBindings] that wait for classes still out of the build; each moves back there when they come in. */
class AppBindingsPending : ViewBinding, CacheDirProvider, TextIntrinsics, AppOpenAdEventListener {
    /**
     * Every constructor sets this, but no method here reads it. Calling a method on an instance of
     * the wrong role throws ClassCastException at the slot cast; no kind check stops it first.
     */
    var kind: Int = 0
    /**
     * The meaning of each slot depends on the role. For example, primary is the activity in the
     * folder role, the DocumentTask in the PDF role, and the RuntimePlatform in the HTTP builder
     * role. The ad callbacks and horizontalPosition cast it to YandexAppOpenAd and Layout.
     */
    var primary: Any? = null
    var secondary: Any? = null
    var tertiary: Any? = null
    var quaternary: Any? = null
    var quinary: Any? = null
    /**
     * For each cache directory holding at least maxCount files, it deletes down to two below the
     * cap and skips paths still in use by running downloads. It is synchronized so that two trims
     * on this instance don't list and delete the same directory together.
     */
    @Synchronized
    fun trimCache() {
        // The in-use path set is built only once, and only when the first directory over its cap
        // is found, so a trim that deletes nothing never scans the running tasks.
        var cachedPaths: HashSet<String>? = null
        for (entry in cacheDirEntries()) {
            val files = entry.files
            if (files != null && files.size >= entry.maxCount) {
                if (cachedPaths == null) {
                    cachedPaths = collectCachedPaths()
                }
                // With maxCount 10 and 10 files, keep is 8, so the directory ends at most at 8
                // files plus any in-use ones. A maxCount of 0 or 1 clamps to 0, which lets
                // deleteOldFiles remove every file that isn't in use.
                var keep = entry.maxCount - 2
                if (keep < 0) {
                    keep = 0
                }
                deleteOldFiles(entry.files, keep, cachedPaths)
            }
        }
    }
    /**
     * Builds four entries in the order reward, splash, brand, default. Each entry pairs
     * File.listFiles() with its cap; listFiles() returns null for a missing or unreadable
     * directory, and trimCache skips a null list.
     */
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
        // The brand directory is derived once from the base path in primary and cached as a String
        // in tertiary. For example, base "/cache" gives "/cache/video_brand". The mkdirs result is
        // ignored; if it fails, listFiles gives null and this entry is skipped.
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
    /**
     * quinary is the ParagraphEntry list built by the styled-text constructor. The method returns
     * true as soon as one paragraph reports stale fonts, and false for an empty list.
     */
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
    /**
     * Reads the lazy created with IntrinsicWidthCalculator(this, 0) in the styled-text
     * constructor. The first call computes the value and later calls reuse it.
     */
    override fun maxWidth(): Float {
        return ((quaternary as Lazy<*>).value as Number).toFloat()
    }
    /**
     * Reads the lazy created with IntrinsicWidthCalculator(this, 1), which is cached in the same
     * way as maxWidth.
     */
    override fun minWidth(): Float {
        return ((tertiary as Lazy<*>).value as Number).toFloat()
    }
    /**
     * Appends to quaternary, which must be an ArrayList. In the RegistryBuilder role it is the
     * copied fetcher-factory list, so the builder's own list is not changed.
     */
    fun addFetcherFactory(factory: FetcherFactory, type: Class<*>) {
        (quaternary as ArrayList<Any?>).add(Pair(factory, type))
    }
    /**
     * Appends to secondary, which in the RegistryBuilder role is the copied mapper list.
     */
    fun addMapper(mapper: DataMapper, type: Class<*>) {
        (secondary as ArrayList<Any?>).add(Pair(mapper, type))
    }
    /**
     * Validates the spec in tertiary and appends that same reference to the secondary list. A spec
     * needs either non-empty text or a present image. The default spec from the PDF constructor
     * has neither, so this throws IllegalArgumentException until one of them is set; a null spec
     * throws NullPointerException.
     */
    fun addCurrentWatermark() {
        val current = tertiary as WatermarkSpec?
        Objects.requireNonNull(current, "Current watermark must not be null")
        if (current!!.text.isEmpty() && !current.image.isPresent) {
            throw IllegalArgumentException("Invalid watermark attributes")
        }
        (secondary as ArrayList<Any?>).add(current)
    }
    /**
     * The base URL's path must end in a slash, which shows up as an empty last segment. A path of
     * /v1/ gives segments ["v1", ""] and is accepted; /v1 gives ["v1"] and throws. The parsed URL
     * goes to tertiary, where build() requires it.
     */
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
    /**
     * Both strings start with "y_" and go through the a_2 helpers with the ad's config manager.
     * The first gets " Ad clicked" with the "YandexAppOpenAdX" tag, and the second gets "_clicked"
     * with the application. The listener in secondary is notified only if one is set.
     */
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
    /**
     * Clears isShowingAd. The full-screen flag is cleared under the same not-app-level condition
     * that onAdShown used to set it. The dismissed listener is in tertiary.
     */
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
    /**
     * Drops the loaded ad and the showing state before reporting, so a later show doesn't reuse
     * the failed ad. The logged text is "y_" plus the helper output, the ad type, "_show_error_"
     * and the error description. No listener slot is notified on this path.
     */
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
    /**
     * Notifies the impression listener in quaternary. It then posts AppOpenAdRunnable(appOpenAd,
     * 1) 500 ms later; the no-argument Handler uses the calling thread's Looper, so this callback
     * must arrive on a thread that has one.
     */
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
    /**
     * Sets the full-screen flag when the ad is not app-level. It clears loadedAd before any
     * reload, so the reload below starts from an empty slot. The shown listener is in quinary.
     */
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
        // The method returns without reloading only when isAdLoadAgain and isAppOpenAdAppLevel are
        // both false. Either flag being true leads to loadAd with the stored callbacks.
        if (!appOpenAd.adConfig.isAdLoadAgain) {
            if (!appOpenAd.adConfig.isAppOpenAdAppLevel) {
                return
            }
        }
        appOpenAd.loadAd(appOpenAd.adConfigManager, appOpenAd.loadCallback, appOpenAd.failCallback, null)
    }
    /**
     * Needs a base URL from setBaseUrl. The instance must come from the integer constructor with a
     * kind other than 6, which puts the platform in primary and the two factory lists in
     * quaternary and quinary.
     */
    fun build(): ApiClient {
        if ((tertiary as ParsedUrl?) == null) {
            throw IllegalStateException("Base URL required.")
        }
        // secondary is never set by the shown constructors for this role, so a new HttpClient is
        // used unless something else filled it.
        val configuredClient = secondary as HttpClient?
        val callFactory = if (configuredClient == null) HttpClient() else configuredClient
        val callbackExecutor = (primary as RuntimePlatform).defaultCallbackExecutor()
        // Adapter factories go in a fresh list: the user-added ones first, then
        // FutureAdapterFactory, then the default factory on the platform's callback executor.
        val adapterFactories = ArrayList<AdapterFactory>(quinary as ArrayList<AdapterFactory>)
        val defaultAdapterFactory = DefaultAdapterFactory(callbackExecutor)
        adapterFactories.addAll(Arrays.asList<AdapterFactory>(FutureAdapterFactory.INSTANCE, defaultAdapterFactory))
        val converterFactories = quaternary as ArrayList<Any?>
        // The capacity is the user converters plus 2, one for the standard factory placed first
        // and one for OptionalConverters placed last. For example, 3 added converters give a list
        // of 5.
        val allConverters = ArrayList<Any?>(converterFactories.size + 2)
        val standardConverters = StandardConverterFactory()
        standardConverters.handlesUnit = true
        allConverters.add(standardConverters)
        allConverters.addAll(converterFactories)
        // Both lists are fresh copies wrapped as unmodifiable, so later add calls on this builder
        // don't reach a client that is already built.
        allConverters.addAll(Collections.singletonList(OptionalConverters.INSTANCE))
        return ApiClient(
            callFactory, tertiary as ParsedUrl, Collections.unmodifiableList(allConverters),
            Collections.unmodifiableList(adapterFactories), callbackExecutor
        )
    }
    /**
     * Closes the PDF stored in quaternary by the PDF constructor. An IOException is rethrown as
     * ClosePDFDocumentException with the original as its cause.
     */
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
    /**
     * Returns the x position of the caret at offset in the Layout held in primary. Only an
     * upstream caret sitting exactly on a line boundary, other than at the very start or end of
     * the text, gets bidi handling here; every other case goes to horizontalAt.
     */
    fun horizontalPosition(offset: Int, usePrimary: Boolean, upstream: Boolean): Float {
        // A downstream caret needs no line-boundary adjustment.
        if (!upstream) {
            return horizontalAt(offset, usePrimary)
        }
        val layout = primary as Layout
        val line = LayoutLines.lineForOffset(layout, offset, upstream)
        val lineStart = layout.getLineStart(line)
        val lineEnd = layout.getLineEnd(line)
        // An offset strictly inside the line has one position, so the usual lookup is enough.
        if (offset != lineStart && offset != lineEnd) {
            return horizontalAt(offset, usePrimary)
        }
        // Offsets 0 and text length have no neighbouring line to be ambiguous with.
        if (offset != 0 && offset != layout.text.length) {
            val paragraphIndex = paragraphIndexForOffset(offset, upstream)
            var isRtl: Boolean
            // Layout reports -1 (DIR_RIGHT_TO_LEFT) for a right-to-left paragraph.
            if (layout.getParagraphDirection(layout.getLineForOffset(paragraphStart(paragraphIndex))) == -1) {
                isRtl = true
            } else {
                isRtl = false
            }
            // The Bidi runs cover only the visible part of the line, so trailing whitespace is cut
            // from the end used for the line Bidi.
            val visibleEnd = trimTrailingWhitespace(lineEnd, lineStart)
            val paragraphOffset = paragraphStart(paragraphIndex)
            // The paragraph Bidi is indexed from the paragraph start. A paragraph starting at 20
            // with a line from 30 to 45 gives the range 10 to 25.
            val lineStartInParagraph = lineStart - paragraphOffset
            val lineEndInParagraph = visibleEnd - paragraphOffset
            val bidi = paragraphBidi(paragraphIndex)
            val lineBidi: Bidi?
            if (bidi != null) {
                lineBidi = bidi.createLineBidi(lineStartInParagraph, lineEndInParagraph)
            } else {
                lineBidi = null
            }
            // A single run means the whole line has one direction, which the simpler branch at the
            // end handles.
            if (lineBidi != null && lineBidi.runCount != 1) {
                val runCount = lineBidi.runCount
                // Line Bidi indices start at 0, so adding lineStart turns run bounds back into
                // layout offsets. An odd embedding level marks a right-to-left run.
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
                // Reorders the runs array in place into visual left-to-right order, using each
                // run's level.
                Bidi.reorderVisually(levels, 0, runs, 0, runCount)
                // A caret at line start belongs to the run that starts at offset.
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
                    // The direction is flipped when a primary position is asked for, or when the
                    // run has the same direction as the paragraph.
                    if (usePrimary || isRtl == run.isRtl) {
                        isRtl = !isRtl
                    }
                    // If the run is visually first, or last, and the direction faces that edge,
                    // the line edge is used. Otherwise the caret takes the primary position of the
                    // start of the neighbouring visual run.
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
                // Run ends stop at visibleEnd, so an offset in the trailing whitespace is trimmed
                // the same way before matching a run end.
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
                // At line end the flip rule is the reverse of the line-start one. The direction
                // flips only for a secondary position whose run direction differs from the
                // paragraph's.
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
            // Single-direction line. In an LTR paragraph with an LTR first character and
            // usePrimary false, isRtl flips to true, so line start maps to getLineLeft and line
            // end maps to getLineRight.
            val rtlCharAt = layout.isRtlCharAt(lineStart)
            if (usePrimary || isRtl == rtlCharAt) {
                isRtl = !isRtl
            }
            // The left edge is chosen when the caret is at line start and isRtl is true, or at
            // line end and isRtl is false.
            if (if (offset == lineStart) isRtl else !isRtl) {
                return layout.getLineLeft(line)
            }
            return layout.getLineRight(line)
        }
        return horizontalAt(offset, usePrimary)
    }
    /**
     * Does nothing unless the "folder_management_enabled" remote flag is on. It needs the folder
     * role: the activity in primary supplies the string resource and the FolderViewModel in
     * tertiary receives the event.
     */
    fun addDocumentToFolder(documentId: String, folderName: String?) {
        if (!RemoteConfigHelper.isFeatureEnabled("folder_management_enabled")) {
            return
        }
        val string = (primary as FragmentActivity).getString(2131951839)
        val event = AddDocumentToFolderEvent(documentId, folderName, string)
        (tertiary as FolderViewModel).onEvent(event)
    }
    /**
     * The folder role. bindFolderSelector later sets quinary to the folder callback and reads the
     * selector binding from quaternary.
     */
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
    /**
     * The PDF role. secondary collects specs accepted by addCurrentWatermark, tertiary holds the
     * spec being edited, quaternary is the document closed by closeDocument, and quinary is the
     * executor.
     */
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
        // The spec starts with empty text and no image, so it can't be added until one of the two
        // is filled in.
        tertiary = WatermarkSpec(
            "", Optional.empty(), 50, -16777216, 40, font, false, 0, method, position,
            positionCoordinates, documentPredicate, pagePredicate, false, null, null, null
        )
        primary = task
        quaternary = document
        quinary = executor
    }
    /**
     * The asset role, whose warning names LottieDrawable. quinary holds the ".ttf" suffix. Assets
     * can only be loaded when the callback is a View, since the AssetManager comes from the view's
     * context; otherwise quaternary stays null.
     */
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
    /**
     * Kind 6 gets five empty hash maps. Any other value sets up the HTTP builder: primary holds
     * the current platform, quaternary the converter list and quinary the adapter list, while
     * tertiary stays null until setBaseUrl.
     */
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
    /**
     * The styled-text role. It splits the text into paragraph ranges that cover it completely and
     * stores one ParagraphEntry per range in quinary, which hasStaleFonts reads.
     */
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
        // NONE mode takes no lock, so each width is computed on first access and cached without
        // synchronization.
        tertiary = lazy(LazyThreadSafetyMode.NONE, IntrinsicWidthCalculator(this, 1))
        quaternary = lazy(LazyThreadSafetyMode.NONE, IntrinsicWidthCalculator(this, 0))
        val emptyText = StyledTextUtils.EMPTY
        val length = styledText.text.length
        var paragraphRanges = styledText.paragraphRanges
        // A null range list is treated as no styled paragraphs, so the whole text gets the default
        // style.
        if (paragraphRanges == null) {
            paragraphRanges = emptyList()
        }
        // Paragraph styles cover the whole text; gaps get the default style
        val ranges = ArrayList<StyleRange<ParaStyle>>()
        val size = paragraphRanges.size
        var index = 0
        var lastEnd = 0
        val defaultParagraphStyle = style.paragraphStyle
        // Ranges are read in list order, so the gap filling only covers the text when they are
        // sorted and don't overlap. With length 10 and one range [3,6), the result is default
        // [0,3), merged [3,6), default [6,10).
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
        // Empty text with no ranges still yields one empty paragraph [0,0), so the entry list is
        // never empty.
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
            // Int.MIN_VALUE marks an unset text direction, which then takes the default paragraph
            // style's direction.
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
            // Placeholders are kept when they intersect this paragraph. Each one must lie fully
            // inside it and is shifted to paragraph-local offsets. In a paragraph [10,20), a
            // placeholder [12,14) becomes [2,4), while [18,22) throws IllegalArgumentException.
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
            // Each paragraph is measured alone, with its own text, merged style, local spans and
            // local placeholders.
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
    /**
     * The registry role. toMutableList copies each builder list, so addMapper and
     * addFetcherFactory extend this instance's lists and leave the builder's unchanged.
     */
    constructor(builder: RegistryBuilder) {
        kind = 29
        primary = (builder.interceptors as Collection<*>).toMutableList()
        secondary = (builder.mappers as Collection<*>).toMutableList()
        tertiary = (builder.keyers as Collection<*>).toMutableList()
        quaternary = (builder.fetcherFactories as Collection<*>).toMutableList()
        quinary = (builder.decoderFactories as Collection<*>).toMutableList()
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
                // A negative limit, a null array, or an array already within the limit is left
                // untouched.
                if (limit >= 0 && files != null && files.size > limit) {
                    val list = files.asList()
                    // asList is backed by the array, so this sort also reorders the caller's
                    // array. The delete() results are ignored.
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
                // Any error during sorting or deleting is passed to lej.qam instead of being
                // thrown, so a failed trim doesn't stop trimCache.
                lej.qam(e, "", "", "", 187)
            }
        }
        @JvmStatic
        fun bindFolderSelector(selector: AppBindings, lifecycleOwner: LifecycleOwner) {
            val onDocumentFolderChanged = DocumentFolderCallback(21)
            // The callback is stored before the flag check, so it is set even when the selector
            // stays hidden.
            selector.quinary = onDocumentFolderChanged
            val enabled = RemoteConfigHelper.isFeatureEnabled("folder_management_enabled")
            val root = (selector.quaternary as FolderSelectorBinding).root as ConstraintLayout
            if (!enabled) {
                ViewExtensions.hide(root)
                return
            }
            ViewExtensions.setOnSingleClickListener(root, SelectorClickAction(selector, 7))
            // Both collectors run in the owner's lifecycleScope, so they are cancelled when that
            // lifecycle is destroyed.
            lifecycleOwner.lifecycleScope.launch(block = SelectedFolderCollector(lifecycleOwner, selector))
            lifecycleOwner.lifecycleScope.launch(block = FolderEventsCollector(lifecycleOwner, selector))
        }
    }
}
