package app.widget

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.splash.SplashActivity

/**
 * A home-screen widget's face: its picture and label in [layout], and a tap that opens [target] (the
 * splash, or the image-to-PDF widget's trampoline) with [launchExtra] set (it hands it on to Home,
 * which opens the widget's tool).
 */
fun widgetViews(
    context: Context, layout: Int, icon: Int, label: Int, launchExtra: String,
    target: Class<*> = SplashActivity::class.java
): RemoteViews {
    val intent = Intent(context, target)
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
