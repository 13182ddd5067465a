package app.pdf3

import java.net.InetSocketAddress
import java.net.Socket
import java.util.concurrent.Callable

/**
 * The connectivity probe that NetworkUtils.isInternetAvailable runs on its executor (kind 0, the
 * one kind its caller names): true when a socket to www.google.com:80 connects within 1500 ms.
 */
class InternetCheckTask(val kind: Int) : Callable<Boolean> {
    override fun call(): Boolean = try {
        Socket().use { it.connect(InetSocketAddress("www.google.com", 80), 1500) }
        true
    } catch (e: Exception) {
        false
    }
}
