package com.syneza.cam.scanner.free.activity.feedback

import android.content.Context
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

// J38: the settings' feedback row opens the feedback screen; a typed report is posted to the remote-config
// feedback URL (here a local server), and the server's OK thanks the user and closes the screen.
@RunWith(RobolectricTestRunner::class)
class FeedbackActivityTest {
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)

    @After
    fun tearDown() {
        server.stop(0)
        stopKoin()
    }

    private fun settle(until: () -> Boolean) {
        val end = System.currentTimeMillis() + 10000
        while (!until() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun feedbackRowOpensTheScreenAndSendsTheReport() {
        val bodies = ArrayBlockingQueue<String>(1)
        server.createContext("/feedback") { exchange ->
            bodies.add(exchange.requestBody.readBytes().decodeToString())
            exchange.sendResponseHeaders(200, -1)
            exchange.close()
        }
        server.start()
        val app = RuntimeEnvironment.getApplication()
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "com.syneza.cam.scanner.free.firebaseinitprovider")
        val url = "http://127.0.0.1:${server.address.port}/feedback"
        val defaults = FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf("feedback_base_url" to url))
        settle { defaults.isComplete }
        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)

        val settings = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        settings.binding.tvFeedback.performClick()
        val next = shadowOf(app).nextStartedActivity
        assertEquals(FeedbackActivity::class.java.name, next.component?.className)

        val activity = Robolectric.buildActivity(FeedbackActivity::class.java, next).setup().get()
        activity.mBinding.etUserInputField.setText("The crop handles are hard to grab")
        activity.mBinding.sendButton.performClick()

        settle { bodies.isNotEmpty() && activity.isFinishing }
        val report = JSONObject(bodies.single())
        assertEquals("The crop handles are hard to grab", report.getString("message"))
        assertEquals(activity.othersOption, report.getJSONArray("issues").getString(0))
        assertTrue(activity.isFinishing)
    }
}
