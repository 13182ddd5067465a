/*
 * Stand-in for two servers that the app reaches and this machine cannot: the Tesseract language-pack host
 * (RetrofitClient's downloads) and the translation web API (RetrofitTranslateClient). A local HTTP server: a pack
 * `<code>.traineddata` is the file of that name in Debian's tesseract-ocr language data (the folder named by
 * `-Dtessdata.dir`), else 404, which the app reports as a failed download; a translation is refused (503), since no
 * served package translates, and the screen shows that failure. [start] sets the app's settings `tessdata.url` and
 * `translate.url` to this server.
 */
package servers

import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress

object StandInServers {
    fun start(): HttpServer = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { exchange ->
            val name = exchange.requestURI.path.substringAfterLast('/')
            val pack = File(System.getProperty("tessdata.dir", "/usr/share/tesseract-ocr/5/tessdata"), name)
            exchange.requestBody.readBytes()
            if (name.endsWith(".traineddata") && pack.isFile) {
                exchange.sendResponseHeaders(200, pack.length())
                exchange.responseBody.use { out -> pack.inputStream().use { it.copyTo(out) } }
            } else {
                exchange.sendResponseHeaders(if (name == "single") 503 else 404, -1)
                exchange.close()
            }
        }
        start()
        val url = "http://127.0.0.1:${address.port}/"
        System.setProperty("tessdata.url", url)
        System.setProperty("translate.url", url)
    }
}
