package app.widget

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.splash.SplashActivity

/**
 * A home-screen widget's face: its picture and label in [layout], and a tap that opens the splash
 * with [launchExtra] set (the splash hands it on to Home, which opens the widget's tool).
 */
fun widgetViews(context: Context, layout: Int, icon: Int, label: Int, launchExtra: String): RemoteViews {
    val intent = Intent(context, SplashActivity::class.java)
        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        .putExtra(launchExtra, true)
    val tap = PendingIntent.getActivity(
        context, launchExtra.hashCode() + layout, intent,
        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
    )
    return RemoteViews(context.packageName, layout).apply {
        setImageViewResource(R.id.widget_icon, icon)
        setTextViewText(R.id.widget_label, context.getString(label))
        setOnClickPendingIntent(R.id.widget_root, tap)
    }
}
