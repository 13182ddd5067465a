/*
 * Thin static wrappers around newer Android platform calls, so callers reach these APIs through
 * one class with fixed arguments. The methods keep no state and need no call order. Some fix a
 * flag or priority value, and one reorders its arguments to match the platform constructor.
 */
package app.editor2;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.text.LineBreakConfig;
import android.net.Uri;
import android.text.BoringLayout;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextDirectionHeuristic;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.inputmethod.EditorBoundsInfo;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

/**
 * Abstract with only static members, so it is used without creating an instance.
 */
public abstract class ApiCompat {

    /**
     * Despite the name, the flags ask only for signing certificate data.
     */
    public static PackageManager.PackageInfoFlags allPackageInfoFlags() {
        return PackageManager.PackageInfoFlags.of(PackageManager.GET_SIGNING_CERTIFICATES);
    }

    /**
     * Zero flags means no extra resolve options are requested.
     */
    public static PackageManager.ResolveInfoFlags allResolveInfoFlags() {
        return PackageManager.ResolveInfoFlags.of(0L);
    }

    public static LineBreakConfig.Builder newLineBreakConfigBuilder() {
        return new LineBreakConfig.Builder();
    }

    public static BoringLayout.Metrics createBoringMetrics(
            CharSequence text,
            TextPaint paint,
            TextDirectionHeuristic textDir
    ) {
        // The `true` turns on the font's line-height configuration and the `null` means fresh
        // metrics are allocated. The platform returns null when the text is not boring, meaning it
        // needs a full layout.
        return BoringLayout.isBoring(text, paint, textDir, true, null);
    }

    public static BoringLayout createBoringLayout(
            CharSequence text,
            TextPaint paint,
            int width,
            Layout.Alignment align,
            float multiplier,
            float additional,
            BoringLayout.Metrics metrics,
            boolean retainPadding,
            boolean useFallbackLineSpacing,
            TextUtils.TruncateAt ellipsize,
            int ellipsizedWidth
    ) {
        // The platform constructor takes ellipsize and ellipsizedWidth before
        // useFallbackLineSpacing, so the parameters are passed in a different order than this
        // method declares them.
        return new BoringLayout(text, paint, width, align, multiplier, additional, metrics,
                retainPadding, ellipsize, ellipsizedWidth, useFallbackLineSpacing);
    }

    public static EditorBoundsInfo.Builder newEditorBoundsBuilder() {
        return new EditorBoundsInfo.Builder();
    }

    public static Object getStreamUri(Intent intent) {
        // Uses the typed extra lookup, giving the shared Uri or null when the extra is absent.
        return intent.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class);
    }

    public static void setLineBreakConfig(StaticLayout.Builder builder, LineBreakConfig config) {
        builder.setLineBreakConfig(config);
    }

    // Registers with the default priority (0).
    public static void registerBackCallback(OnBackInvokedDispatcher dispatcher, OnBackInvokedCallback callback) {
        dispatcher.registerOnBackInvokedCallback(0, callback);
    }

    /**
     * Registers exactly as registerBackCallback does, at priority 0.
     */
    public static void registerBackAdCallback(OnBackInvokedDispatcher dispatcher, OnBackInvokedCallback callback) {
        dispatcher.registerOnBackInvokedCallback(0, callback);
    }

}
