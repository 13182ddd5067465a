/*
 * Runs the translation view model against a local HTTP server that stands in for the translate
 * API. The server records each raw query. It answers a target of "xx" with an empty 400 and any
 * other target with two translated sentences. Each check calls translate, pumps the main looper
 * until the job completes, then reads translation or error.
 */
package viewmodel

import android.app.Application
import android.os.Looper
import com.obmeren.translation.api.service.TranslationService
import com.obmeren.translation.repository.TranslationRepository
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** The recognised text goes to the translate API and the sentences come back joined. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TranslationViewModelTest {
    private val queries = mutableListOf<String>()
    /**
     * Port 0 lets the system pick a free port, which the Retrofit base URL later reads back
     * through server.address.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { ex ->
            queries += ex.requestURI.rawQuery
            val body = if (ex.requestURI.rawQuery.contains("tl=xx")) "" else
                """[[["Hallo Welt. ","Hello world. ",null,null],["Wie geht's?","How are you?",null,null]],null,"en"]"""
            val bytes = body.toByteArray()
            // A length of -1 means no body follows, so the 400 reply sends headers only.
            ex.sendResponseHeaders(if (body.isEmpty()) 400 else 200, if (bytes.isEmpty()) -1 else bytes.size.toLong())
            ex.responseBody.use { it.write(bytes) }
        }
        start()
    }

    /**
     * Declared after server, so the server is already started and its port known when this runs.
     */
    private val viewModel = TranslationViewModel(
        TranslationRepository(
            Retrofit.Builder().baseUrl("http://127.0.0.1:${server.address.port}/")
                .addConverterFactory(GsonConverterFactory.create()).build()
                .create(TranslationService::class.java)
        )
    )

    @After
    fun stop() = server.stop(0)

    private fun awaitJob() {
        val end = System.currentTimeMillis() + 30_000
        // A null job counts as not completed. After 30 s the loop just stops, and the next
        // assertion fails.
        while (viewModel.translationJob?.isCompleted != true && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun translatesAndReportsFailures() {
        viewModel.translate(fromLang = "en", toLang = "de", textToTranslate = "Hello world. How are you?")
        awaitJob()
        // The fixture sentences "Hallo Welt. " and "Wie geht's?", joined, give this string.
        assertEquals("Hallo Welt. Wie geht's?", viewModel.translation.value)
        // source, target and text reach the API as sl, tl and q
        val q = queries.single()
        assert(q.contains("sl=en") && q.contains("tl=de") && q.contains("q=Hello")) { q }

        // Comes after queries.single(), because this request records a second query.
        viewModel.translate(fromLang = "en", toLang = "xx", textToTranslate = "Hello")
        awaitJob()
        assertEquals("Bad Request", viewModel.error.value)
    }
}
