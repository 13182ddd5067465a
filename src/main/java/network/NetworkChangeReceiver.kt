package network

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import app.pdf3.Refreshable

/**
 * The paywalls' connectivity receiver (callers also name it `com.facebook.internal.d_2` and
 * `C5.NetworkChangeReceiver`): when a connectivity broadcast finds the device online, the screen is
 * asked to refresh (it reloads the store's products).
 */
class NetworkChangeReceiver(private val listener: Refreshable) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val cm = context.getSystemService(ConnectivityManager::class.java) ?: return
        val caps = cm.getNetworkCapabilities(cm.activeNetwork) ?: return
        if (caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) listener.refresh()
    }
}
