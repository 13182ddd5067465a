// Stand-in for the Vungle SDK's MRAID presenter (R8 name com.vungle.ads.internal.ui.d_2), which no registry
// serves: [a] runs one MRAID command through the ad's command handler on the given handler's thread.
package com.vungle.ads.internal.ui

import ads.webview.MraidCommandHandler
import android.os.Handler
import android.webkit.WebView
import mraid.MraidCommandState

class d_2 {
    companion object {
        @JvmStatic
        fun a(commandHandler: MraidCommandHandler, command: String, state: MraidCommandState, handler: Handler,
              presenter: d_2, webView: WebView) {
            handler.post { state.handled = commandHandler.processCommand(command, state.arguments) }
        }
    }
}
