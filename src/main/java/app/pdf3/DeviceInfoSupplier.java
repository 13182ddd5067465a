/*
 * Produces one piece of device information as a display string, chosen by type when invoke is
 * called as a Kotlin Function0. The sizes are read from StatFs on the data directory or from
 * ActivityManager.MemoryInfo, then formatted by AndroidUtils.formatFileSize with the stored
 * context. Screen density and resolution come from the context's display metrics. When a value
 * cannot be read or is not positive, the result is an empty string.
 */
package app.pdf3;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.util.DisplayMetrics;

import app.utils.AndroidUtils;

import java.io.File;

import kotlin.jvm.functions.Function0;

public final class DeviceInfoSupplier implements Function0 {
    /**
     * 0 gives total storage, 1 used RAM, 2 used storage, 3 density, 4 total RAM. Any other value,
     * including a negative one, falls to the default branch and gives the screen size.
     */
    public final int type;
    public final Context context;

    public DeviceInfoSupplier(Context context, int i) {
        this.type = i;
        this.context = context;
    }

    @Override
    public final Object invoke() {
        switch (this.type) {
            case 0:
                File dataDirectory = Environment.getDataDirectory();
                StatFs statFs = new StatFs(dataDirectory.getPath());
                return AndroidUtils.formatFileSize(this.context, statFs.getTotalBytes());
            case 1:
                ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
                Context context = this.context;
                // "activity" is the ACTIVITY_SERVICE name. The instanceof check turns a missing or
                // unexpected service into an empty string.
                Object systemService = context.getSystemService("activity");
                ActivityManager activityManager = systemService instanceof ActivityManager ? (ActivityManager) systemService : null;
                if (activityManager == null) {
                    return "";
                }
                activityManager.getMemoryInfo(memoryInfo);
                // Used RAM is total minus available. For example, 8 GB total and 3 GB available
                // gives 5 GB, which is then formatted.
                return AndroidUtils.formatFileSize(context, memoryInfo.totalMem - memoryInfo.availMem);
            case 2:
                File dataDirectory2 = Environment.getDataDirectory();
                StatFs statFs2 = new StatFs(dataDirectory2.getPath());
                // Used storage is total minus available bytes on the data partition.
                return AndroidUtils.formatFileSize(this.context, statFs2.getTotalBytes() - statFs2.getAvailableBytes());
            case 3:
                int densityDpi = this.context.getResources().getDisplayMetrics().densityDpi;
                // A density of 0 or less gives an empty string. Otherwise the raw dpi number is
                // returned as text, such as "440".
                return densityDpi > 0 ? String.valueOf(densityDpi) : "";
            case 4:
                ActivityManager.MemoryInfo memoryInfo2 = new ActivityManager.MemoryInfo();
                Context context2 = this.context;
                Object systemService2 = context2.getSystemService("activity");
                ActivityManager activityManager2 = systemService2 instanceof ActivityManager ? (ActivityManager) systemService2 : null;
                if (activityManager2 == null) {
                    return "";
                }
                activityManager2.getMemoryInfo(memoryInfo2);
                return AndroidUtils.formatFileSize(context2, memoryInfo2.totalMem);
            default:
                DisplayMetrics displayMetrics = this.context.getResources().getDisplayMetrics();
                int width = displayMetrics.widthPixels;
                int height = displayMetrics.heightPixels;
                // For example, 1080 by 2400 pixels gives "1080x2400". A zero or negative dimension
                // gives an empty string.
                return (width <= 0 || height <= 0) ? "" : width + "x" + height;
        }
    }
}
