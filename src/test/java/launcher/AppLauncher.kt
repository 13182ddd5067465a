package launcher

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.*
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.content.pm.PermissionInfo
import android.os.Looper
import android.os.Process
import androidx.test.platform.app.InstrumentationRegistry
import android.view.*
import android.widget.TextView
import java.io.File
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.junit.runner.notification.RunNotifier
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowNetworkCapabilities
import com.syneza.cam.scanner.free.activity.convertPdfToImagesInternal.PageSizePdfRenderer
import com.syneza.cam.scanner.free.activity.convertPdfToImagesInternal.SizedPdfPage

/** Not a test (surefire excludes it). mvn test -Dtest=AppLauncher [-Dlaunch.{activity,action,data,type,extras,grant,click,steps,idle,qualifiers,out}=...] */
@RunWith(AppLauncher.Runner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // real Skia drawing: text, colours, images
// Android's PdfRenderer has no native code under Robolectric: the tests' stand-in (page sizes from pdfbox, blank renders)
@org.robolectric.annotation.Config(shadows = [PageSizePdfRenderer::class, SizedPdfPage::class])
// the application starts on first use, so that the install below comes first
@org.robolectric.annotation.experimental.LazyApplication(org.robolectric.annotation.experimental.LazyApplication.LazyLoad.ON)
class AppLauncher {
    @Test
    fun launch() {
        Phone.install()
        val app = RuntimeEnvironment.getApplication() // the manifest's Application; its onCreate() has run
        Phone.online(app)
        val pm = app.packageManager
        // Android starts the manifest's content providers (FirebaseInitProvider, ...) when the app starts; Robolectric does not.
        Regex("<provider\\s[^>]*?android:name=\"([^\"]+)\"[^>]*?android:authorities=\"([^\"]+)\"([^>]*)")
            .findAll(File("src/main/AndroidManifest.xml").readText()).forEach {
                val (name, authority, rest) = it.destructured
                val info = android.content.pm.ProviderInfo().also { p -> p.authority = authority; p.grantUriPermissions = "grantUriPermissions=\"true\"" in rest }
                runCatching { Robolectric.buildContentProvider(Class.forName(name).asSubclass(android.content.ContentProvider::class.java)).create(info) }
                    .onFailure { e -> println("== provider $name not started: $e") }
            }
        // A phone's shared storage volume (Robolectric has none, and Environment.isExternalStorageManager() reads it).
        org.robolectric.shadows.ShadowEnvironment.addExternalDir("storage")
        // and free space (Robolectric reports none, and the convert and export jobs check it first): 4 GB
        listOfNotNull(android.os.Environment.getDataDirectory(), app.filesDir, app.getExternalFilesDir(null))
            .forEach { org.robolectric.shadows.ShadowStatFs.registerStats(it, 2_000_000, 1_000_000, 1_000_000) }
        servers.StandInServers.start() // the language-pack and translation hosts (stubs/servers), where the app's settings point
        System.getProperty("launch.grant")?.let { shadowOf(app).grantPermissions(*it.split(",").toTypedArray()) } // the user allows
        System.getProperty("launch.qualifiers")?.let { RuntimeEnvironment.setQualifiers(it) }
        var intent: Intent? = (System.getProperty("launch.activity")
            ?.let { Intent().setClassName(app, if (it.startsWith(".")) app.packageName + it else it) }
            ?: pm.getLaunchIntentForPackage(app.packageName) // the manifest's MAIN/LAUNCHER activity
            ?: error("no MAIN/LAUNCHER activity in the manifest"))
            .apply {
                System.getProperty("launch.action")?.let { action = it }
                val data = System.getProperty("launch.data")?.let { if (it.startsWith("/")) Uri.fromFile(File(it)) else Uri.parse(it) }
                val type = System.getProperty("launch.type")
                if (data != null && type != null) setDataAndType(data, type) else if (data != null) setData(data) else if (type != null) setType(type)
                System.getProperty("launch.streams")?.split(",")?.map { Uri.fromFile(File(it)) }?.let { // files shared as EXTRA_STREAM
                    if (action == Intent.ACTION_SEND_MULTIPLE) putParcelableArrayListExtra(Intent.EXTRA_STREAM, ArrayList(it)) else putExtra(Intent.EXTRA_STREAM, it[0])
                }
                System.getProperty("launch.extras")?.split(",")?.filter { "=" in it }?.forEach { // key=value,flag=true
                    val (k, v) = it.split("=", limit = 2)
                    if (v == "true" || v == "false") putExtra(k, v.toBoolean())
                    else if (v.startsWith("file:") || v.startsWith("content:")) putExtra(k, Uri.parse(v)) else putExtra(k, v)
                }
            }
        val out = File(System.getProperty("launch.out", "target/screens")).apply { mkdirs() }
        var step = 0
        var toasts = 0
        while (intent != null && step++ < Integer.getInteger("launch.steps", 5)) {
            val info = pm.resolveActivity(intent, 0)?.activityInfo
            if (info == null) { println("== not an activity of this app: $intent"); break }
            val name = info.targetActivity ?: info.name // an <activity-alias> names its target
            println("== $step $name $intent")
            if (!inBuild(name)) { println("== not in the build yet: $name"); break }
            val activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity::class.java), intent).setup().get()
            val idle = { repeat(Integer.getInteger("launch.idle", 3000) / 100) { // let time pass: Looper clock and real threads
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                Thread.sleep(100)
            } }
            idle()
            System.getProperty("launch.click")?.takeIf { step == 1 }?.split(",")?.forEach { // taps on the first screen's views (or its open dialog's) of these id names; id=text types into that field
                val id = app.resources.getIdentifier(it.substringBefore('='), "id", app.packageName)
                val view = activity.findViewById<View>(id) ?: org.robolectric.shadows.ShadowDialog.getLatestDialog()?.takeIf { d -> d.isShowing }?.findViewById(id)
                if (view == null) println("== no view $it") else if ('=' in it) (view as TextView).text = it.substringAfter('=') else view.performClick()
                idle()
            }
            val root = activity.window.decorView.also { printTexts(it) }
            org.robolectric.shadows.ShadowToast.shownToastCount().takeIf { it > toasts }?.let { // a toast shown on this screen: the last one
                println("  Toast: ${org.robolectric.shadows.ShadowToast.getTextOfLatestToast()}"); toasts = it }
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            File(out, "$step-${activity.javaClass.simpleName}.png").also { println("  -> $it") }
                .outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            intent = shadowOf(app).nextStartedActivity // the last one started (from any context): the top one
            shadowOf(app).clearNextStartedActivities()
        }
    }

    /** Says which classes that the manifest names are out of the build; launches nothing while the application is. */
    class Runner(cls: Class<*>) : RobolectricTestRunner(cls) {
        override fun run(notifier: RunNotifier) {
            val manifest = File("src/main/AndroidManifest.xml").readText()
            val pkg = Regex("package=\"([^\"]+)\"").find(manifest)!!.groupValues[1]
            val named = Regex("<(application|activity|service|receiver|provider)\\s[^>]*?android:name=\"([^\"]+)\"")
                .findAll(manifest).map { it.groupValues[1] to it.groupValues[2].let { n -> if (n.startsWith(".")) pkg + n else n } }.toList()
            val out = named.map { it.second }.filterNot { inBuild(it) }
            if (out.isNotEmpty()) println("== still out of the build: ${out.joinToString()}")
            if (named.none { it.first == "application" && it.second in out }) super.run(notifier)
        }
    }

    /** A phone with the app installed and online: what Android sets up that Robolectric does not. */
    object Phone {
        /** Before the app's first start: the manifest's normal-protection permissions (INTERNET, ...), granted at install as Android does; dangerous ones wait for the user (launch.grant). */
        fun install() {
            val level = HashMap<String, Int>() // the framework's permissions and their protection levels, from its manifest
            android.content.res.Resources.getSystem().assets.openXmlResourceParser("AndroidManifest.xml").use { xml ->
                while (xml.next() != org.xmlpull.v1.XmlPullParser.END_DOCUMENT) if (xml.eventType == org.xmlpull.v1.XmlPullParser.START_TAG && xml.name == "permission")
                    level[xml.getAttributeValue(ANDROID, "name")] = xml.getAttributeIntValue(ANDROID, "protectionLevel", 0)
            }
            val normal = Regex("<uses-permission\\s[^>]*?android:name=\"([^\"]+)\"").findAll(File("src/main/AndroidManifest.xml").readText())
                .map { it.groupValues[1] }.filter { level[it]?.and(PermissionInfo.PROTECTION_MASK_BASE) == PermissionInfo.PROTECTION_NORMAL }.toList()
            // the app's process (ShadowApplication.grantPermissions, which needs the application, does the same)
            org.robolectric.shadows.ShadowInstrumentation::class.java.getDeclaredMethod("grantPermissions", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Array<String>::class.java)
                .apply { isAccessible = true }.invoke(shadowOf(InstrumentationRegistry.getInstrumentation()), Process.myPid(), Process.myUid(), normal.toTypedArray())
            println("== installed; granted ${normal.joinToString()}")
        }

        /** The active network has internet capability, as on a phone that is online. */
        fun online(context: Context) {
            val cm = context.getSystemService(ConnectivityManager::class.java)
            shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
                shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
            })
        }

        private const val ANDROID = "http://schemas.android.com/apk/res/android"
    }

    private fun printTexts(v: View) {
        if (!v.isShown || !v.getGlobalVisibleRect(Rect())) return // hidden, or outside the window
        if (v is TextView && v.text.isNotBlank()) println("  ${v.javaClass.simpleName}: ${v.text}")
        if (v is ViewGroup) for (i in 0 until v.childCount) printTexts(v.getChildAt(i))
    }
}

private fun inBuild(name: String) = AppLauncher::class.java.classLoader.getResource(name.replace('.', '/') + ".class") != null
