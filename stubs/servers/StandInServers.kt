/*
 * Stand-in for four servers that the app reaches and this machine cannot: the Tesseract language-pack host
 * (RetrofitClient's downloads), the translation web API (RetrofitTranslateClient), Cloud Vision's text detection
 * (CloudVisionApi) and the feedback script endpoint (FeedbackSubmitCoroutine). A local HTTP server: a pack
 * `<code>.traineddata` is the file of that name in Debian's tesseract-ocr language data (the folder named by
 * `-Dtessdata.dir`), else 404, which the app reports as a failed download; a translation answers in the API's shape
 * with the text as it was sent, since no served package translates; an image to annotate is read by Tesseract, through
 * the ML Kit stand-in's Latin recognizer, and its text is the first text annotation; a feedback report (a JSON
 * object) posted to `exec` is answered as a web-app script answers it, with a small JSON success. [start] sets the
 * app's settings `tessdata.url`, `translate.url`, `vision.url` and `feedback.url` to this server.
 */
package servers

import com.sun.net.httpserver.HttpServer
import android.graphics.BitmapFactory
import com.google.android.gms.tasks.Tasks
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.google.mlkit.vision.text.TextRecognition
import com.google.mlkit.vision.text.latin.TextRecognizerOptions
import java.util.Base64
import java.io.File
import java.net.URLDecoder
import java.net.InetSocketAddress

object StandInServers {
    fun start(): HttpServer = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { exchange ->
            val name = exchange.requestURI.path.substringAfterLast('/')
            val pack = File(System.getProperty("tessdata.dir", "/usr/share/tesseract-ocr/5/tessdata"), name)
            val body = exchange.requestBody.readBytes()
            if (name.endsWith(".traineddata") && pack.isFile) {
                exchange.sendResponseHeaders(200, pack.length())
                exchange.responseBody.use { out -> pack.inputStream().use { it.copyTo(out) } }
            } else if (name == "single") { // translate_a/single: [[[translated, source]], null, source language]
                val query = exchange.requestURI.rawQuery.split('&').associate { it.substringBefore('=') to URLDecoder.decode(it.substringAfter('='), "UTF-8") }
                val answer = Gson().toJson(listOf(listOf(listOf(query["q"], query["q"])), null, query["sl"])).toByteArray()
                exchange.sendResponseHeaders(200, answer.size.toLong())
                exchange.responseBody.use { it.write(answer) }
            } else if (name == "exec" && exchange.requestMethod == "POST") { // the feedback script: the report, then its answer
                JsonParser.parseString(body.decodeToString()).asJsonObject // a report that is no JSON object fails the exchange
                val answer = Gson().toJson(mapOf("status" to "success")).toByteArray()
                exchange.sendResponseHeaders(200, answer.size.toLong())
                exchange.responseBody.use { it.write(answer) }
            } else {
                exchange.sendResponseHeaders(404, -1)
                exchange.close()
            }
        }
        createContext("/v1/images:annotate") { exchange -> // {"requests":[{"image":{"content":base64}}]}
            val content = JsonParser.parseString(exchange.requestBody.reader().readText()).asJsonObject["requests"].asJsonArray[0]
                .asJsonObject["image"].asJsonObject["content"].asString
            val image = Base64.getDecoder().decode(content).let { BitmapFactory.decodeByteArray(it, 0, it.size) }
            val text = Tasks.await(TextRecognition.getClient(TextRecognizerOptions.DEFAULT_OPTIONS).process(image, 0)).text
            val answer = Gson().toJson(mapOf("responses" to listOf(mapOf("textAnnotations" to listOf(mapOf("description" to text)))))).toByteArray()
            exchange.sendResponseHeaders(200, answer.size.toLong())
            exchange.responseBody.use { it.write(answer) }
        }
        start()
        val url = "http://127.0.0.1:${address.port}/"
        System.setProperty("tessdata.url", url)
        System.setProperty("translate.url", url)
        System.setProperty("vision.url", url)
        System.setProperty("feedback.url", url + "exec")
    }
}
