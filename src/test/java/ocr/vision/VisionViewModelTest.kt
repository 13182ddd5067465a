/*
 * A local JDK HttpServer answers Cloud Vision's annotate path. It records each request body, then
 * replies with a fixed text annotation while status is 200, or an error body otherwise.
 * viewModel() points a Retrofit CloudVisionApi at that server's port and wraps it in a
 * VisionClient with a remote-config key provider. The test checks one successful recognition and
 * the request it sent, then expects the same ErrorState after a 403 reply and for a missing file.
 */
package ocr.vision

import android.app.Application
import android.util.Base64
import app.remoteconfig.RemoteConfigWrapper
import app.remoteconfig2.ApiKeyProvider
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.obmeren.ocr.R
import com.obmeren.ocr.activity.vision.VisionClient
import com.sun.net.httpserver.HttpServer
import data.repo.RepositoryHolder
import java.io.File
import java.net.InetSocketAddress
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** The image file goes to Cloud Vision's annotate API and its text comes back as a success. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class VisionViewModelTest {
    /**
     * Each request body is stored in arrival order; the first recognition must produce exactly
     * one.
     */
    private val bodies = mutableListOf<String>()
    /**
     * Status is read on every request, so changing it between calls changes only the replies that
     * follow.
     */
    private var status = 200
    /**
     * Port 0 lets the system pick a free port; the Retrofit base URL reads it back from
     * server.address.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/v1/images:annotate") { ex ->
            bodies += ex.requestBody.readBytes().decodeToString()
            val answer = """{"responses":[{"textAnnotations":[{"locale":"en","description":"INVOICE 42"}]}]}"""
            val bytes = if (status == 200) answer.toByteArray() else """{"error":{}}""".toByteArray()
            // The content length has to be sent before the body is written; it is the byte count
            // of whichever reply was chosen.
            ex.sendResponseHeaders(status, bytes.size.toLong())
            ex.responseBody.use { it.write(bytes) }
        }
        start()
    }

    /**
     * Each test instance starts its own server, which is stopped with no delay afterwards.
     */
    @After
    fun stop() = server.stop(0)

    private fun viewModel(): VisionViewModel {
        val app = RuntimeEnvironment.getApplication()
        if (FirebaseApp.getApps(app).isEmpty()) {
            FirebaseApp.initializeApp(
                app,
                FirebaseOptions.Builder().setApplicationId("1:123456789:android:0123456789abcdef")
                    .setApiKey("AIza" + "0".repeat(35)).setProjectId("test-project").build()
            )
        }
        val api = Retrofit.Builder().baseUrl("http://127.0.0.1:${server.address.port}/")
            .addConverterFactory(GsonConverterFactory.create()).build()
            .create(CloudVisionApi::class.java)
        val keys = ApiKeyProvider(RepositoryHolder(RemoteConfigWrapper(FirebaseRemoteConfig.getInstance())))
        return VisionViewModel(VisionClient(api, keys))
    }

    @Test
    fun recognisesTheImageTextAndReportsFailures() = runBlocking {
        // The server ignores the image content, so four bytes are enough to check how the file is
        // encoded.
        val image = File.createTempFile("page", ".jpg").apply { writeBytes(byteArrayOf(1, 2, 3, 4)) }
        val vm = viewModel()

        val result = vm.recognize(image.path) as SuccessState
        assertEquals("INVOICE 42", result.cloudVisionResponse.responses[0].getTextAnnotations()[0].getDescription())
        // the file's bytes go in base64, asking for text detection
        val sent = bodies.single()
        assertTrue(sent, sent.contains(Base64.encodeToString(byteArrayOf(1, 2, 3, 4), Base64.NO_WRAP).trimEnd('=')))
        assertTrue(sent, sent.contains("TEXT_DETECTION"))

        status = 403
        // A 403 reply and an unreadable file both end in the same ErrorState with desc_error.
        assertEquals(ErrorState(R.string.desc_error), vm.recognize(image.path))
        assertEquals(ErrorState(R.string.desc_error), vm.recognize(File(image.parent, "missing.jpg").path))
    }
}
