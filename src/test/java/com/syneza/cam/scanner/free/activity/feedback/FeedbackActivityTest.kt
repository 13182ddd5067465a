/*
 * Robolectric tests that drive the feedback screen from its entry point to the sent report, the
 * picture attachments and the permission paths. Each test that sends first calls serve(), which
 * starts a loopback HTTP server that captures one request body. serve() also points the
 * remote-config default "feedback_base_url" at that server and marks the active network as having
 * internet, and only then is the activity built. settle() pumps the main looper with short real
 * sleeps, so the background upload and image compression can finish before the assertions read
 * their results. Tests that attach pictures clear FileProvider's static root cache, and most of
 * them register StatFs room before they build the screen.
 */
package com.syneza.cam.scanner.free.activity.feedback

import android.Manifest
import android.app.Activity
import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.util.Base64
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.core.content.FileProvider
import app.feedback2.FeedbackPermissionAction
import app.sheets.OptionListSheetFragment
import com.syneza.cam.scanner.free.R
import java.io.File
import java.time.Duration
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.shadows.ShadowToast
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import com.google.firebase.provider.FirebaseInitProvider
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.sun.net.httpserver.HttpServer
import com.syneza.cam.scanner.free.activity.setting.SettingActivity
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.net.InetSocketAddress
import java.util.concurrent.ArrayBlockingQueue

// The settings' feedback row opens the feedback screen; a typed report is posted to the remote-config
// feedback URL (here a local server), and the server's OK thanks the user and closes the screen.
@RunWith(RobolectricTestRunner::class)
class FeedbackActivityTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own server. Port 0 lets the
     * OS choose a free port, which serve() reads back from server.address, and a backlog of 0
     * takes the system default. The server accepts connections only after serve() starts it.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)

    @After
    fun tearDown() {
        // A delay of 0 stops the server at once, without waiting for open exchanges.
        server.stop(0)
        // Koin keeps a global context, and the next test's application start can only start Koin
        // again once this one is stopped.
        stopKoin()
    }

    /**
     * Returns as soon as until() is true, or quietly after 30 seconds. A timeout does not fail
     * here, so the assertion that follows reports the failure.
     */
    private fun settle(until: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!until() && System.currentTimeMillis() < end) {
            // idle() runs the tasks already queued on the paused main looper, and the sleep gives
            // background threads real time to post their results there.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    private val app = RuntimeEnvironment.getApplication()

    /**
     * Writes a 64×48 solid red bitmap as a PNG at quality 100 into the cache directory and returns
     * its file Uri. Reusing a name overwrites the earlier file.
     */
    private fun png(name: String) = Uri.fromFile(File(app.cacheDir, name).also { f ->
        val b = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
        f.outputStream().use { b.compress(Bitmap.CompressFormat.PNG, 100, it) }
    })

    /**
     * Must run before the activity is built, so the screen already sees the URL default and the
     * network capability when it reads them.
     */
    private fun serve(): ArrayBlockingQueue<String> {
        // Capacity 1 holds one report. A second request would make add() throw inside the handler,
        // so a test that expects one report sees one body or none.
        val bodies = ArrayBlockingQueue<String>(1)
        // The context path matches the "/feedback" suffix of the URL stored below, so a request to
        // that URL lands in this handler.
        server.createContext("/feedback") { exchange ->
            bodies.add(exchange.requestBody.readBytes().decodeToString())
            // Status 200 with length -1 sends an OK response with no body, and close() ends the
            // exchange.
            exchange.sendResponseHeaders(200, -1)
            exchange.close()
        }
        server.start()
        // Runs Firebase's init provider by hand, so FirebaseRemoteConfig.getInstance() has a
        // default app to bind to.
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "com.syneza.cam.scanner.free.firebaseinitprovider")
        val url = "http://127.0.0.1:${server.address.port}/feedback"
        val defaults = FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf("feedback_base_url" to url))
        // setDefaultsAsync completes on a background task, so the test waits until the default is
        // stored.
        settle { defaults.isComplete }
        // Gives the shadow ConnectivityManager's active network the INTERNET capability, so a
        // connectivity check through its NetworkCapabilities sees a connection.
        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
        return bodies
    }

    @Test
    fun feedbackRowOpensTheScreenAndSendsTheReport() {
        val bodies = serve()
        val settings = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        // The click starts the next activity through the application. The shadow records that
        // intent instead of launching it.
        settings.binding.tvFeedback.performClick()
        // nextStartedActivity removes the recorded intent from the queue, and the next two lines
        // build the screen from it.
        val next = shadowOf(app).nextStartedActivity
        assertEquals(FeedbackActivity::class.java.name, next.component?.className)

        // Building from the captured intent hands the screen the same extras the settings row
        // sent.
        val activity = Robolectric.buildActivity(FeedbackActivity::class.java, next).setup().get()
        activity.mBinding.etUserInputField.setText("The crop handles are hard to grab")
        activity.mBinding.sendButton.performClick()

        // Waits for both the posted body and the screen closing. These happen at different
        // moments: the close comes after the server's OK.
        settle { bodies.isNotEmpty() && activity.isFinishing }
        // single() also checks that exactly one report reached the server.
        val report = JSONObject(bodies.single())
        assertEquals("The crop handles are hard to grab", report.getString("message"))
        // No chip was ticked, so the first issue in the report is the screen's othersOption value.
        assertEquals(activity.othersOption, report.getJSONArray("issues").getString(0))
        assertTrue(activity.isFinishing)
    }

    // A tapped issue chip ticks its issue, which goes with the report in place of the "others" option.
    @Test
    fun aTappedIssueChipGoesWithTheReport() {
        val bodies = serve()
        val activity = Robolectric.buildActivity(FeedbackActivity::class.java).setup().get()
        // Lets the chip list lay out, so the view holder at adapter position 1 exists before the
        // click.
        shadowOf(Looper.getMainLooper()).idle()
        activity.mBinding.recyclerView.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        activity.mBinding.etUserInputField.setText("It closes when I save")
        activity.mBinding.sendButton.performClick()

        settle { bodies.isNotEmpty() }
        val issues = JSONObject(bodies.single()).getJSONArray("issues")
        // A length of 1 shows that the others option is not added when a chip is ticked.
        assertEquals(1, issues.length())
        assertEquals(app.getString(R.string.feedback_option_2), issues.getString(0))
    }

    // The report field takes at most 100 characters: a longer text is cut there, counted and the limit told.
    @Test
    fun theReportFieldKeepsAHundredCharacters() {
        val activity = Robolectric.buildActivity(FeedbackActivity::class.java).setup().get()
        // With 105 characters typed, 5 are cut off. The counter reads "100/100" and the limit
        // toast is shown.
        activity.mBinding.etUserInputField.setText("a".repeat(105))
        assertEquals(100, activity.mBinding.etUserInputField.text.length)
        assertEquals("100/100", activity.mBinding.charCount.text.toString())
        assertTrue(ShadowToast.showedToast(app.getString(R.string.limit_char)))
    }

    // A report with only blanks, no ticked issue and no picture is refused with the alert: nothing is
    // sent and the screen stays.
    @Test
    fun aBlankReportIsRefused() {
        val bodies = serve()
        val activity = Robolectric.buildActivity(FeedbackActivity::class.java).setup().get()
        activity.mBinding.etUserInputField.setText("   ")
        activity.mBinding.sendButton.performClick()
        // A refused report does its work on the main thread only, so one idle is enough before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(ShadowToast.showedToast(app.getString(R.string.please_enter_bug_des_alert)))
        assertTrue(activity.mBinding.sendButton.isEnabled)
        assertFalse(activity.isFinishing)
        // Checked straight after the idle, so this proves only that nothing was posted by that
        // point.
        assertTrue(bodies.isEmpty())
    }

    // The add-picture sheet's gallery row (its second) with access and room: the picked picture is
    // compressed to a JPEG through the FileProvider, shown, and sent with the report.
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun pickedPictureIsCompressedAndSent() {
        val bodies = serve()
        // Grants media access up front, so the gallery row goes straight to the picker without a
        // permission request.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        // Registers 131072 total, free and available blocks for both directories, so the screen's
        // free-space check finds room.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1 shl 17, 1 shl 17, 1 shl 17)
        ShadowStatFs.registerStats(app.filesDir, 1 shl 17, 1 shl 17, 1 shl 17)
        // FileProvider keeps each authority's roots statically, and every test has its own data directory.
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        val activity = Robolectric.buildActivity(FeedbackActivity::class.java).setup().get()
        activity.mBinding.addImage.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The add-image tap shows the sheet under this tag once the main looper has run.
        val sheet = activity.supportFragmentManager.findFragmentByTag("OptionListSheetFragment") as OptionListSheetFragment
        sheet.binding!!.tertiary.performClick()
        val picker = shadowOf(activity).nextStartedActivityForResult
        // Hands the picker's result straight to the screen, as if the user had chosen the red PNG.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(png("shot.png")))
        // Compression runs off the main thread, and the list fills only when the JPEG is ready.
        settle { activity.compressedImageUris.isNotEmpty() }
        // The compressed copy is served by the app's own FileProvider authority,
        // "<packageName>.provider".
        assertEquals("${app.packageName}.provider", activity.compressedImageUris.single().authority)

        activity.mBinding.sendButton.performClick()
        settle { bodies.isNotEmpty() }
        // The report carries each picture as a Base64 string in its "images" array.
        val image = Base64.decode(JSONObject(bodies.single()).getJSONArray("images").getString(0), Base64.DEFAULT)
        // 0xFF 0xD8 is the JPEG start-of-image marker, so the PNG that went in comes out as a
        // JPEG.
        assertEquals(0xFF.toByte(), image[0])
        assertEquals(0xD8.toByte(), image[1])
    }

    // The sheet's gallery row without access asks for it (code 6009); once allowed, the picker opens.
    @Test
    fun theGalleryRowOpensThePickerOnceAccessIsAllowed() {
        val activity = Robolectric.buildActivity(FeedbackActivity::class.java).setup().get()
        activity.mBinding.addImage.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = activity.supportFragmentManager.findFragmentByTag("OptionListSheetFragment") as OptionListSheetFragment
        sheet.binding!!.tertiary.performClick()
        // Without a prior grant, the gallery row records a permission request.
        val asked = shadowOf(activity).lastRequestedPermission
        assertEquals(FeedbackActivity.REQUEST_CODE, asked.requestCode)
        // The system's prompt, asked with the same code.
        assertEquals(FeedbackActivity.REQUEST_CODE, shadowOf(activity).nextStartedActivityForResult.requestCode)

        // Grants every permission that was asked for, then replays the system's answer, because
        // Robolectric does not call onRequestPermissionsResult by itself.
        shadowOf(app).grantPermissions(*asked.requestedPermissions)
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        // ACTION_PICK_IMAGES is the system photo picker's action, and it starts only after the
        // grant.
        assertEquals(MediaStore.ACTION_PICK_IMAGES, shadowOf(activity).nextStartedActivityForResult.intent.action)
    }

    /**
     * Opens the add-picture sheet and taps its secondary row, the camera row that the next two
     * tests start from.
     */
    private fun tapCameraRow(activity: FeedbackActivity) {
        activity.mBinding.addImage.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = activity.supportFragmentManager.findFragmentByTag("OptionListSheetFragment") as OptionListSheetFragment
        sheet.binding!!.secondary.performClick()
    }

    // The sheet's camera row without access asks for it (code 100); once allowed, the camera opens and its
    // picture gets a tile.
    @Test
    fun theCameraRowOpensTheCameraOnceAccessIsAllowed() {
        // Room in the data directory for the capture's target file. The FileProvider cache is
        // cleared for the same reason as in the gallery test.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1 shl 17, 1 shl 17, 1 shl 17)
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        val activity = Robolectric.buildActivity(FeedbackActivity::class.java).setup().get()
        tapCameraRow(activity)
        val asked = shadowOf(activity).lastRequestedPermission
        assertEquals(FeedbackActivity.CAMERA_REQUEST_CODE, asked.requestCode)
        // Pops the permission prompt's recorded intent, so the next poll returns the camera start.
        shadowOf(activity).nextStartedActivityForResult

        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        val camera = shadowOf(activity).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.action)
        // A null data Intent is enough. The screen adds a tile on RESULT_OK alone.
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null)
        // The container's first child stays in place, so one picture makes two children.
        assertEquals(2, activity.mBinding.imageContainer.childCount)
    }

    // A camera denial shows the no-permission card; its confirm opens the app's settings, and back from there
    // with access the camera opens.
    @Test
    fun aCameraDenialsCardLeadsThroughSettingsToTheCamera() {
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        val activity = Robolectric.buildActivity(FeedbackActivity::class.java).setup().get()
        tapCameraRow(activity)
        val asked = shadowOf(activity).lastRequestedPermission
        shadowOf(activity).nextStartedActivityForResult
        // Replays a denial without granting anything, which brings up the no-permission dialog.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        // The view is looked up by a raw resource id, and tapping it starts the settings screen
        // that the next line checks.
        ShadowDialog.getLatestDialog().findViewById<View>(2131362655).performClick()
        val settings = shadowOf(activity).nextStartedActivityForResult
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.action)

        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        // Returns from settings with RESULT_CANCELED. The camera still opens because the grant
        // made just before is now in place.
        shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_CANCELED, null)
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(activity).nextStartedActivityForResult.intent.action)
    }

    // A picture's tile, once shown, is removed by its corner icon, and the picture leaves the report.
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aPicturesCornerIconRemovesItFromTheReport() {
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        val activity = Robolectric.buildActivity(FeedbackActivity::class.java).setup().get()
        // Launches the older picker launcher directly, which skips the sheet and any permission
        // request.
        activity.legacyPickLauncher.launch(Intent(Intent.ACTION_GET_CONTENT))
        val picker = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(png("shot.png")))
        settle { activity.compressedImageUris.isNotEmpty() }
        // Index 1 is the first picture tile, because child 0 is the container's fixed first child.
        val tile = activity.mBinding.imageContainer.getChildAt(1)
        tile.findViewById<View>(R.id.thumbnailView).performClick()
        // One child left means only the fixed first child remains.
        assertEquals(1, activity.mBinding.imageContainer.childCount)
        assertTrue(activity.compressedImageUris.isEmpty())
    }

    // The multiple pick of older Androids keeps the first five pictures and tells the user of the limit.
    @Test
    fun aPickOfMoreThanFiveKeepsFive() {
        val activity = Robolectric.buildActivity(FeedbackActivity::class.java).setup().get()
        // One item plus six added makes a clip of seven pictures, p0 to p6.
        val clip = ClipData.newRawUri("", png("p0.png"))
        for (i in 1 until 7) clip.addItem(ClipData.Item(png("p$i.png")))
        activity.legacyPickLauncher.launch(Intent(Intent.ACTION_GET_CONTENT))
        val picker = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().apply { clipData = clip })
        // Tiles appear as soon as the result is handled: the fixed child plus five kept pictures.
        // The last two picks are dropped.
        assertEquals(1 + 5, activity.mBinding.imageContainer.childCount)
        // The limit toast is posted with a delay, so the looper clock is moved on 400 ms before
        // the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        assertTrue(ShadowToast.showedToast(app.getString(R.string.max_images_alert)))
    }

    // Action 6 closes the screen with RESULT_OK: the result is already set when the back step closes it.
    @Test
    fun actionSixClosesTheScreenWithOk() {
        val activity = Robolectric.buildActivity(FeedbackActivity::class.java).setup().get()
        var resultAtClose: Int? = null
        // Added last, so the dispatcher calls this callback first. It records the result code set
        // at the moment of the back step and then finishes the screen.
        activity.onBackPressedDispatcher.addCallback(activity, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                resultAtClose = shadowOf(activity).resultCode
                activity.finish()
            }
        })
        // Runs the action with code 6 on this screen directly, without a permission flow.
        FeedbackPermissionAction(activity, 6).invoke()
        assertEquals(Activity.RESULT_OK, resultAtClose)
        assertTrue(activity.isFinishing)
    }
}
