/*
 * Runs a media picker screen. onCreate checks the shared GalleryConfig, styles the window, wires
 * the toolbar, the Import button and an album-list dialog, then starts AlbumLoader. When albums
 * arrive, a BackPressedCallback fragment for the chosen album is placed in R.id.container. The
 * current selection lives in selectionManager, and updateImportButton and refreshFolderToggle
 * redraw the controls from it. The Import button and the preview's apply result hand the selected
 * URIs to a single worker thread. Selection, album index and the original flag are saved in
 * onSaveInstanceState and read back in onCreate, and banner ads set up in onCreate are torn down
 * in onDestroy.
 */
package com.zhihu.matisse.ui

import app.merge.ui.MultiActionRunnable
import app.task.AppDialog
import ads.nativeloader.ProgressHolder
import app.gallery.GalleryConfig
import app.gallery.GalleryConfigHolder
import gallerydata.MediaAlbum
import entity.MediaItem
import albums.AlbumLoader
import grid.BaseEffect
import grid.CardHeaderBinding
import grid.BackPressedCallback
import adapters.AdPaidListener
import adapters.CameraCallback
import galleryui.AlbumsCursorAdapter
import adapters.DocumentClickHandler
import app.gallery.MimeTypeSets
import app.logging.Logger3
import app.pdf3.DialogShowListener
import widget.ItemClickListener
import widget.MessageDialogFragment
import tasks.GalleryTutorialRunnable
import callbacks.AppError
import app.gallery.GalleryClickListener
import app.gallery.GalleryResultTask
import app.util3.AppUtils
import app.util4.CommonUtils
import app.ads2.ImageFilterHelper
import app.editor.ClickHandler
import app.integration.CallbackDispatcher
import watermark.ui.AppBindings
import com.akexorcist.localizationactivity.ui.LocalizationActivity
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson
import com.hm.admanagerx.AdConfigManager
import com.hm.admanagerx.AdsManagerX
import com.hm.admanagerx.isAdsRemoved
import com.hm.admanagerx.isPremium
import com.hm.admanagerx.logWithTimestamp
import com.hm.admanagerx.utility.ViewerExperiment
import com.syneza.cam.scanner.free.R
import com.zhihu.matisse.internal.ui.AlbumPreviewActivity
import com.zhihu.matisse.internal.ui.widget.CheckRadioView
import com.zhihu.matisse.ui.analytics.GalleryAnalytics
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.SharedPreferences
import android.database.Cursor
import android.os.Handler
import android.os.Looper
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Custom gallery activity: album picker dialog, media grid and Import button.
 */
class MyGalleryActivity : LocalizationActivity(), AdapterView.OnItemSelectedListener,

    CardHeaderBinding, View.OnClickListener,
    DocumentClickHandler, CameraCallback, AdPaidListener, BaseEffect {

    /**
     * onCreate sets activityRef, loaderManager and callbacks on this loader before initLoader(1).
     * currentIndex holds the chosen album position and is saved under "state_current_selection".
     * onDestroy destroys loader 1 and clears the callbacks.
     */
    val albumLoader = AlbumLoader()
    /**
     * Owns the selected items and their collectionType. updateImportButton, openPreview, onClick
     * and onSaveInstanceState read it, and its own onCreate(savedInstanceState) restores it.
     */
    override val selectionManager = ProgressHolder(this)

    /** True when launched via the image-to-PDF entry points so analytics can label the audience. */
    var imageToPdfMode: Boolean = false

    /**
     * The originalLayout click flips this flag. It is also sent to the preview, taken back from
     * the preview's result, and saved under "checkState".
     */
    var originalEnabled: Boolean = false
    var originalCheckBox: CheckRadioView? = null
    var previewLayout: LinearLayout? = null
    var importButton: TextView? = null
    var albumTitle: TextView? = null
    /**
     * refreshFolderToggle marks this view selected only while the grid fragment's adapter reports
     * a selection.
     */
    var folderToggle: View? = null

    /**
     * showAlbum toggles visibility between this container and emptyView, so exactly one of the two
     * is visible after each call.
     */
    lateinit var fragmentContainer: View
    lateinit var emptyView: View
    /**
     * Set to this in onCreate. updateImportButton loads drawables through it, and the Import toast
     * uses it as its context.
     */
    var hostActivity: MyGalleryActivity? = null
    /**
     * Read from GalleryConfigHolder.instance at the very start of onCreate. Later code assumes it
     * is non-null through !! and requireNotNull.
     */
    var config: GalleryConfig? = null
    /**
     * Slots on the dialog bindings: primary is the album adapter, secondary the album title,
     * tertiary the AppDialog, quaternary the ListView and quinary this activity. onDestroy and
     * handleBackPress check isInitialized because onCreate can return before this is assigned.
     */
    lateinit var previewDialog: AppBindings
    lateinit var albumAdapter: AlbumsCursorAdapter

    /**
     * Feature code the caller passed in via the "extra_feature_code" extra. Used as
     * the screen tag for the `a_all_media_*` analytics events.
     */
    var featureCode: String? = null

    /**
     * Banner ad containers and the helper that holds them.
     */
    var adController: ImageFilterHelper? = null
    /**
     * onCreate copies both containers into adController.first and second. The remote config
     * position then picks which one gets the banner.
     */
    var topAdContainer: FrameLayout? = null
    var bottomAdContainer: FrameLayout? = null

    /** Background worker for handing the selected media on. Shut down in [onDestroy]. */
    val executor: ExecutorService = Executors.newSingleThreadExecutor()

    override fun onCreate(savedInstanceState: Bundle?) {
        config = GalleryConfigHolder.instance
        // The theme has to be set before super.onCreate and setContentView, so that the inflated
        // views pick up the gallery theme.
        setTheme(config!!.themeResId)
        super.onCreate(savedInstanceState)

        // A config that was never initialized ends the screen at once with RESULT_CANCELED. In
        // that case no views, dialog or loader are set up.
        if (!config!!.initialized) {
            setResult(Activity.RESULT_CANCELED)
            finish()
            return
        }

        // Request code 5696 marks the image-to-PDF flow.
        imageToPdfMode = intent.getIntExtra(
            "extra_request_code",
            -1
        ) == 5696

        // This is null when the caller gave no feature code, and it is passed on to analytics
        // unchanged.
        featureCode = intent.getStringExtra("extra_feature_code")
        GalleryAnalytics.logEvent("a_all_media_import_screen_shown", featureCode)

        // Status bar with dark icons and the gallery color.
        val statusBarColor = ContextCompat.getColor(this, R.color.tr_gallery_status_bar)
        // On API 28 and up the window extends into short-edge cutouts. That branch replaces
        // systemUiVisibility with just the light-status-bar flag, while older versions OR the flag
        // into the existing ones.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val lp = window.attributes
            lp.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            window.attributes = lp
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            var flags = window.decorView.systemUiVisibility
            flags = flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            window.decorView.systemUiVisibility = flags
        }
        window.statusBarColor = statusBarColor

        setContentView(R.layout.activity_matisse)
        hostActivity = this
        // A value of -1 leaves the activity's own orientation alone.
        if (config!!.requestedOrientation != -1) {
            requestedOrientation = config!!.requestedOrientation
        }

        // A failing toolbar setup is logged; the gallery stays usable.
        try {
            // supportActionBar!! throws when the layout gives no usable toolbar. The catch below
            // absorbs that and the missing back button alike.
            setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
            supportActionBar!!.setDisplayShowTitleEnabled(false)
            findViewById<View>(R.id.button_back).setOnClickListener(
                GalleryClickListener(
                    this,
                    0
                )
            )
        } catch (t: Throwable) {
            Logger3.logError(t)
        }

        // This must be found before updateImportButton runs further down, which dereferences it
        // with !!.
        importButton = findViewById(R.id.button_import)
        importButton!!.setOnClickListener(this)

        fragmentContainer = findViewById(R.id.container)
        emptyView = findViewById(R.id.empty_view)
        previewLayout = findViewById(R.id.originalLayout)
        originalCheckBox = findViewById(R.id.original)
        previewLayout!!.setOnClickListener(this)
        albumTitle = findViewById(R.id.album_title)
        folderToggle = findViewById(R.id.folder_toggle)
        findViewById<View>(R.id.folder_layout).setOnClickListener(
            GalleryClickListener(
                this,
                1
            )
        )

        // The selection is restored here, before updateImportButton reads its size.
        selectionManager.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            originalEnabled = savedInstanceState.getBoolean("checkState")
        }
        updateImportButton()

        albumAdapter = AlbumsCursorAdapter(this)
        previewDialog = AppBindings(this)
        previewDialog.quinary = this
        previewDialog.tertiary = AppDialog(this, R.style.MyAppTheme)
        // The album-list layout is inflated without a parent and becomes the AppDialog's content.
        // The ListView below is looked up inside it.
        val layout =
            LayoutInflater.from(this).inflate(R.layout.layout_select_album, null)
        (previewDialog.tertiary as AppDialog).setContentView(layout)
        (previewDialog.tertiary as AppDialog).window?.let { window ->
            val params = window.attributes
            params.dimAmount = 0.8f // Set the perfect dim amount (between 0.0 and 1.0)
            window.attributes = params
        }

        ViewCompat.setOnApplyWindowInsetsListener(
            layout,
            CallbackDispatcher(12)
        )

        // The ListView inside the dialog routes item clicks through ItemClickListener, which is
        // bound to previewDialog.
        previewDialog.quaternary = layout.findViewById<ListView>(R.id.album_gridview)
        (previewDialog.quaternary as ListView).isNestedScrollingEnabled = true
        (previewDialog.quaternary as ListView).onItemClickListener =
            ItemClickListener(previewDialog)
        (previewDialog.tertiary as AppDialog).setOnShowListener(
            DialogShowListener(
                previewDialog.tertiary as AppDialog,
                0
            )
        )
        if (previewDialog.primary != null) {
            (previewDialog.quaternary as ListView).setAdapter(previewDialog.primary as AlbumsCursorAdapter?)
        }
        previewDialog.secondary = albumTitle
        albumTitle!!.setOnClickListener(
            ClickHandler(
                previewDialog,
                8
            )
        )
        findViewById<View>(R.id.select_album).setOnClickListener(
            GalleryClickListener(
                this,
                2
            )
        )

        // The album adapter is stored in primary and attached to the ListView found earlier. From
        // then on, cursor swaps in onAlbumLoad show up in the dialog list.
        previewDialog.primary = albumAdapter
        if (previewDialog.quaternary != null) {
            (previewDialog.quaternary as ListView).setAdapter(previewDialog.primary as AlbumsCursorAdapter?)
        }
        // The activity is held through a WeakReference, so the loader does not keep it alive on
        // its own.
        albumLoader.activityRef = WeakReference(this)
        albumLoader.loaderManager = androidx.loader.app.LoaderManager.getInstance(this)
        albumLoader.callbacks = this
        val bundle = savedInstanceState
        if (bundle != null) {
            // Restores the album index saved by onSaveInstanceState under the same key, before the
            // loader starts.
            val i = bundle.getInt("state_current_selection")
            albumLoader.currentIndex = i
        }
        val loaderHolder = albumLoader
        // Loader id 1 matches destroyLoader(1) in onDestroy, and albumLoader itself serves as the
        // loader callbacks.
        loaderHolder.loaderManager.initLoader(1, null, loaderHolder)

        topAdContainer = findViewById(R.id.topbannerViewAdLayout)
        bottomAdContainer = findViewById(R.id.bottombannerViewAdLayout)
        // A helper is only created when none exists yet. Its two slots are then pointed at the
        // containers found just above.
        if (adController == null) {
            adController = ImageFilterHelper(7, false)
        }
        adController!!.first = topAdContainer
        adController!!.second = bottomAdContainer

        // No ads for premium users or users who removed ads; otherwise the
        // remote config decides whether and where the banner is shown.
        if (!isPremium() && !isAdsRemoved()) {
            var remoteResponse =
                FirebaseRemoteConfig.getInstance().getString("key_gallery_screen_handle")

            logWithTimestamp("GALLERY_EXPERIMENT_REMOTE", remoteResponse)
            if (remoteResponse.isEmpty())
                // When the remote value is empty, this built-in JSON applies: a banner with status
                // on, position top and refresh_time 15, so the top container is used.
                remoteResponse = "{\n   \"ad_details\":{\n      \"type\":\"banner\",\n      \"status\":\"on\",\n      \"position\":\"top\",\n      \"refresh_time\":\"15\"\n   }\n}"

            // Gson maps the JSON text onto ViewerExperiment, and only its adDetails status and
            // position are read below.
            val viewerExperiment: ViewerExperiment = Gson()
                .fromJson(remoteResponse, ViewerExperiment::class.java)

            val adDetails = viewerExperiment.adDetails
            // Status must equal "on" exactly, case-sensitive. Position is compared ignoring case.
            // For example, "TOP" uses adController.first, while "bottom" or any unknown value uses
            // adController.second.
            if ( "on" == adDetails.status) {
                val position = adDetails.position
                val timeStamp: String =
                    SimpleDateFormat(("HH:mm:ss"), Locale.US).format(System.currentTimeMillis())
                logWithTimestamp("GALLERY_ADS_LOG", "Requesting banner ad request first at $timeStamp")
                // The position picks the top or the bottom container.
                AdsManagerX.loadBannerAd(
                    this,
                    AdConfigManager.GALLERY_BANNER,
                    (if (position.equals("top", true)
                    ) adController!!.first else adController!!.second) as FrameLayout?,
                    null,
                    AppError(7)
                )
            }
        }

        albumTitle!!.isSelected = true
    }

    /**
     * For request code 111, the screen is recreated when grantResults is non-empty and either full
     * image access or user-selected access is held (checkSelfPermission returns 0 for granted).
     * Recreating reruns onCreate, so the albums are queried again. Examples: empty grantResults
     * returns at once; only partial access still recreates through the second check.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 111) {
            if (grantResults.size <= 0 || ContextCompat.checkSelfPermission(
                    this,
                    "android.permission.READ_MEDIA_IMAGES"
                ) != 0
            ) {
                if (grantResults.size <= 0 || ContextCompat.checkSelfPermission(
                        this,
                        "android.permission.READ_MEDIA_VISUAL_USER_SELECTED"
                    ) != 0
                ) {
                    return
                }
            }
            recreate()
        }
    }

    /**
     * The Import button is always refreshed first. The toggle is only touched when the view
     * exists, and it is cleared unless the grid fragment is found and has a selection.
     */
    override fun refreshFolderToggle() {
        updateImportButton()
        if (folderToggle == null) {
            return
        }
        // The fragment is looked up by the simple class name that showAlbum uses as the tag in its
        // replace call.
        val fragment =
            supportFragmentManager.findFragmentByTag(BackPressedCallback::class.java.simpleName)
        var selected = false
        if (fragment is BackPressedCallback) {
            val albumMediaAdapter =
                (fragment as BackPressedCallback).adapter
            if (albumMediaAdapter != null && albumMediaAdapter.hasSelection()) {
                selected = true
            }
        }
        folderToggle!!.isSelected = selected
    }

    /**
     * Both banner keys are destroyed, and the container references are dropped with the helper.
     * shutdownNow interrupts a running task and discards queued ones. The dialog is dismissed so
     * its window does not outlive the activity.
     */
    override fun onDestroy() {
        adController?.let { helper ->
            val ads = AdsManagerX
            ads.destroyBannerAd(AdConfigManager.GALLERY_BANNER)
            ads.destroyBannerAd(AdConfigManager.SECONDARY_BANNER)
            helper.first = null
            helper.second = null
            adController = null
        }

        executor.shutdownNow()
        if (::previewDialog.isInitialized) {
            (previewDialog.tertiary as AppDialog?)?.dismiss()
        }
        super.onDestroy()

        // The loader is torn down after super.onDestroy. Clearing callbacks stops a late result
        // from reaching this activity.
        albumLoader.loaderManager?.destroyLoader(1)
        albumLoader.callbacks = null
    }

    /**
     * The preview gets a copy of the selection, the collectionType, the original flag and the
     * feature code. Request code 23 is the one onActivityResult accepts.
     */
    override fun openPreview(album: MediaAlbum?, item: MediaItem?, i: Int) {
        val intent = Intent(this, AlbumPreviewActivity::class.java)
        intent.putExtra("extra_album", album)
        intent.putExtra("extra_item", item)
        val selectionAdapter =
            selectionManager
        val bundle = Bundle()
        bundle.putParcelableArrayList(
            "state_selection",
            ArrayList(selectionAdapter.selection)
        )
        bundle.putInt(
            "state_collection_type",
            selectionAdapter.collectionType
        )
        intent.putExtra("extra_default_bundle", bundle)
        intent.putExtra("extra_result_original_enable", originalEnabled)
        intent.putExtra("extra_feature_code", featureCode)
        startActivityForResult(intent, 23)
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        intent: Intent?
    ) {

        super.onActivityResult(requestCode, resultCode, intent)
        // Only results from the preview started with request code 23 in
        // openPreview are handled; a cancelled preview leaves the selection untouched.
        if (resultCode != Activity.RESULT_OK || requestCode != 23) {
            return
        }
        // For an OK result from code 23, the intent and its result bundle are assumed present
        // through !!.
        val bundleExtra = intent!!.getBundleExtra("extra_result_bundle")
        val parcelableArrayList: ArrayList<MediaItem>? =
            bundleExtra!!.getParcelableArrayList("state_selection")
        // The original flag is taken from the preview on both the apply path and the update path.
        originalEnabled =
            intent.getBooleanExtra("extra_result_original_enable", false)
        val collectionType =
            bundleExtra.getInt("state_collection_type", 0)
        // On apply, each returned item's URI is collected in order, and the items and URIs go to
        // GalleryResultTask on the worker. A null list gives an empty URI list. The return skips
        // the local selection update.
        if (intent.getBooleanExtra("extra_result_apply", false)) {
            val arrayList = ArrayList<Uri?>()
            if (parcelableArrayList != null) {
                for (item in parcelableArrayList) {
                    arrayList.add(item.uri)
                }
            }
            executor.execute(
                GalleryResultTask(
                    this,
                    parcelableArrayList,
                    arrayList,
                    0
                )
            )
            return
        }
        val selectionAdapter = selectionManager
        // An emptied selection resets collectionType to 0 whatever type the preview returned. For
        // example, if the user unticks all three items in the preview, the size is 0 and the type
        // becomes 0.
        if (parcelableArrayList!!.size == 0) {
            selectionAdapter.collectionType = 0
        } else {
            selectionAdapter.collectionType = collectionType
        }
        // The list is cleared and refilled in place, so any holder of the same list object sees
        // the preview's result.
        selectionAdapter.selection!!.clear()
        selectionAdapter.selection!!.addAll(parcelableArrayList)
        val fragment =
            supportFragmentManager.findFragmentByTag(BackPressedCallback::class.java.simpleName)
        // The grid adapter is told to redraw so its check marks match the new selection.
        if (fragment is BackPressedCallback) {
            (fragment as BackPressedCallback).adapter.notifyDataSetChanged()
        }
        updateImportButton()
    }


    override fun handleBackPress() {
        // If the album-list dialog is open, close it instead of finishing the whole gallery.
        if (::previewDialog.isInitialized) {
            val dialog: Dialog? = previewDialog.tertiary as AppDialog?
            if (dialog != null && dialog.isShowing) {
                (previewDialog.tertiary as AppDialog?)?.dismiss()
                return
            }
        }
        // This path is reached only when the album dialog is not showing. The Logger3 tag depends
        // on whether the screen runs in image-to-PDF mode.
        GalleryAnalytics.logEvent("a_all_media_cross_tap", featureCode)
        setResult(Activity.RESULT_CANCELED)
        if (imageToPdfMode) {
            Logger3.logger.tag("imageToPdfGalleryBack")
            Logger3.logger.e("will be logged upon when user clicked Back in gallery screen")
        } else {
            Logger3.logger.tag("mainGalaryBack")
            Logger3.logger.e("will be logged upon when user clicked Back in gallery screen")
        }
        finish()
    }

    /**
     * The tutorial is skipped once the "gallery_tutorial_shown" preference is true, or while a
     * fragment tagged "gallery_tutorial" already exists, so it cannot stack. Otherwise the
     * runnable is posted to the view's queue instead of running immediately.
     */
    fun maybeShowGalleryTutorial(view: View) {
        val sharedPreferences: SharedPreferences =
            getSharedPreferences("gallery_prefs", MODE_PRIVATE)
        if (sharedPreferences.getBoolean("gallery_tutorial_shown", false)
            || supportFragmentManager.findFragmentByTag("gallery_tutorial") != null
        ) {
            return
        }
        view.post(GalleryTutorialRunnable(this, sharedPreferences, view, 10))
    }

    override fun onItemSelected(
        adapterView: AdapterView<*>?,
        view: View?, position: Int, id: Long
    ) {
        // Storing the position means a save and restore reopens this album.
        val user_view = albumLoader
        user_view.currentIndex = position
        // The cursor must sit on the selected row before MediaAlbum.fromCursor reads it.
        albumAdapter.getCursor().moveToPosition(position)
        val album = MediaAlbum.fromCursor(albumAdapter.getCursor())
        album.isAll()
        showAlbum(album)
    }

    override fun onNothingSelected(adapterView: AdapterView<*>?) {
    }

    /**
     * The new album cursor replaces the old one in the adapter. The runnable is posted to the main
     * looper rather than run inline.
     */
    override fun onAlbumLoad(cursor: Cursor) {
        albumAdapter.swapCursor(cursor)
        // Shows the remembered album (or the first) once the list is in.
        Handler(Looper.getMainLooper()).post(MultiActionRunnable(19, this, cursor))
    }

    /**
     * Dropping the cursor means the adapter no longer reads from a reset loader's data.
     */
    override fun onAlbumReset() {
        albumAdapter.swapCursor(null)
    }

    override fun onClick(view: View) {
        // Import button: collect the selected URIs and process them on the worker thread.
        if (view.id == R.id.button_import) {
            // The Logger3 tag depends on image-to-PDF mode. The toast appears before the work
            // starts.
            GalleryAnalytics.logEvent("a_all_media_import_tap", featureCode)
            if (imageToPdfMode) {
                Logger3.logger.tag("imageToPdfGalleryImportBtn")
                Logger3.logger.e("will be logged upon when user clicked Import button in gallery screen")
            } else {
                Logger3.logger.tag("mainGalaryImport")
                Logger3.logger.e("will be logged upon when user clicked Import button in gallery screen")
            }
            CommonUtils.showToast(
                hostActivity!!,
                getString(R.string.str_wait_selected_images_saving)
            )
            val item = selectionManager
            val arrayList = ArrayList<Uri?>()
            // URIs are copied in selection order into a new list, so the worker does not iterate
            // the live selection. Each tap queues another task, and the single worker runs them
            // one after another.
            val it = item.selection!!.iterator()
            while (it.hasNext()) {
                arrayList.add(it.next().uri)
            }
            executor.execute(MultiActionRunnable(18, this, arrayList))
            return
        }

        // Original toggle: refused while selected images are over the size limit.
        if (view.id == R.id.originalLayout) { // 2131363378
            // Only image items whose size in megabytes exceeds config.originalMaxSize are counted;
            // other media types never count. Example: with a limit of 10 and images of 5, 12 and
            // 15 MB, the count is 2, so the dialog reports 2 and 10 and the flag is left
            // unchanged.
            val adapter = selectionManager
            val selectedCount = adapter.selection!!.size
            var overLimitCount = 0
            for (i in 0 until selectedCount) {
                val item = ArrayList(adapter.selection)[i]
                if (MimeTypeSets.isImage(item.mimeType) && AppUtils.toMegabytes(item.size) > config!!.originalMaxSize) {
                    overLimitCount++
                }
            }
            if (overLimitCount > 0) {
                val string =
                    getString(R.string.error_over_original_count, overLimitCount, config!!.originalMaxSize)
                val dialog = MessageDialogFragment()
                val bundle = Bundle()
                // The message dialog is given an empty title, so only the formatted message
                // carries the text.
                bundle.putString("extra_title", "")
                bundle.putString("extra_message", string)
                dialog.arguments = bundle
                dialog.show(
                    supportFragmentManager,
                    MessageDialogFragment::class.java.name
                )
                return
            }
            // The flag only flips when no image is over the limit, and the check view mirrors the
            // new value.
            originalEnabled = !originalEnabled
            originalCheckBox!!.setChecked(originalEnabled)
        }
    }

    /**
     * Show [folderModel]'s media in the grid: an empty album shows the empty view,
     * otherwise a BackPressedCallback fragment with the album replaces the
     * `R.id.container` slot.
     */
    fun showAlbum(folderModel: MediaAlbum) {
        // The empty view is used only when the album is the "all" album and its count is 0. Any
        // other album, empty or not, still gets a grid fragment.
        if (folderModel.isAll() && folderModel.count == 0L) {
            // Empty album: hide grid, surface the "this folder has no media" message.
            fragmentContainer.visibility = View.GONE
            emptyView.visibility = View.VISIBLE
            return
        }
        fragmentContainer.visibility = View.VISIBLE
        emptyView.visibility = View.GONE

        // Each call builds a new fragment. The simple-name tag lets refreshFolderToggle and
        // onActivityResult find it.
        val albumMediaFragment = BackPressedCallback()
        val argsBundle = Bundle()
        argsBundle.putParcelable("extra_album", folderModel)
        albumMediaFragment.arguments = argsBundle

        // commitAllowingStateLoss lets the swap go through even after state has been saved, for
        // example from the posted runnable. The cost is that this transaction may be missing after
        // a restore.
        supportFragmentManager.beginTransaction().replace(
            R.id.container,
            albumMediaFragment,
            BackPressedCallback::class.java.simpleName
        ).commitAllowingStateLoss()
    }

    /**
     * Sets the Import button's text, state and background from the selection count,
     * and hides the original-size toggle.
     */
    fun updateImportButton() {
        // Three cases apply. With 0 selected, the button is disabled and reads "select". With 1
        // selected while countable is false and maxSelectable is 1, it is enabled and reads
        // "select". Otherwise, for example with 3 selected, it is enabled and the import string is
        // formatted with 3.
        val selectionAdapter = selectionManager
        val selection = selectionAdapter.selection!!
        val selectedCount = selection.size

        if (selectedCount == 0) {
            importButton!!.isEnabled = false
            importButton!!.text = getString(R.string.button_select)
            importButton!!.background = hostActivity!!.resources.getDrawable(R.drawable.bg_important_btn_deactive)
        } else {
            // requireNotNull throws IllegalArgumentException if config was never set.
            val config = requireNotNull(config)
            if (selectedCount == 1 && !config.countable && config.maxSelectable == 1) {
                importButton!!.setText(R.string.button_select)
                importButton!!.isEnabled = true
                importButton!!.background = hostActivity!!.resources.getDrawable(R.drawable.bg_important_btn)
            } else {
                importButton!!.isEnabled = true
                importButton!!.text = getString(R.string.button_import, selectedCount)
                importButton!!.background = hostActivity!!.resources.getDrawable(R.drawable.bg_important_btn)
            }
        }
        // INVISIBLE hides the original toggle but keeps its space in the layout, whatever the
        // count.
        previewLayout!!.visibility = View.INVISIBLE
    }

    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        // The action bar's home button takes the same path as the back press, including closing an
        // open album dialog.
        if (menuItem.itemId == android.R.id.home) {
            handleBackPress()
            return true
        }
        return super.onOptionsItemSelected(menuItem)
    }

    override fun onSaveInstanceState(saveData: Bundle) {
        super.onSaveInstanceState(saveData)
        val selectionAdapter = selectionManager
        // The selection is saved as a new list copy. The last two keys are the ones onCreate reads
        // back.
        saveData.putParcelableArrayList(
            "state_selection",
            ArrayList(selectionAdapter.selection)
        )
        saveData.putInt(
            "state_collection_type",
            selectionAdapter.collectionType
        )
        saveData.putInt("state_current_selection", albumLoader.currentIndex)
        saveData.putBoolean("checkState", originalEnabled)
    }

    companion object {
        const val DEFAULT_FLAG = 0
    }
}
