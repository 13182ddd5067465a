/*
 * Runs one of a fixed set of zero-argument actions picked by type and returns that action's
 * result. Most types log an analytics event, log a message or do nothing, and return Unit. Others
 * return a new object or a factory call's result, 0x13 cancels CroppingHelper's running job, and
 * 0x1c returns Boolean.TRUE. Callers must read the Object result according to the type they chose.
 * Types with no case, 0x1 among them, fall to the default.
 */
package app.folder.callbacks;

import android.util.Log;

import app.cropping.ImagePagerAdapter;
import app.pdf3.AnalyticsLogger;
import app.pdf3.CroppingHelper;
import app.widget.WidgetItem;

import com.syneza.cam.scanner.free.widgets.extracttext.ExtractTextWidget2x2;
import com.syneza.cam.scanner.free.widgets.imagetopdf.ImageToPdfWidget2x2;
import com.syneza.cam.scanner.free.widgets.scandocument.ScanDocumentWidget2x2;
import com.hm.admanagerx.AdsExtFunKt;
import com.pelveno.multisignmodule.ui.signaturessdk.SignatureManager;

import java.util.Map;

public final class AnalyticsLambdaPending implements kotlin.jvm.functions.Function0 {
    /**
     * Set once at construction and re-read on every invoke, so one instance always runs the same
     * action.
     */
    public final int type;

    public AnalyticsLambdaPending(int type) {
        this.type = type;
    }

    @Override
    public final Object invoke() {
        switch (this.type) {
            case 0x0:
                // Types 0x0, 0x2, 0x4, 0x7, 0xc and 0x10 do nothing and return Unit.
                return kotlin.Unit.INSTANCE;
            // 0x1 is in AnalyticsLambda.
            case 0x2:
                return kotlin.Unit.INSTANCE;
            case 0x3:
                // Types 0x3, 0x8 and 0x12 and the default all return whatever z_2.f() returns.
                return com.hm.admanagerx.z_2.f();
            case 0x4:
                return kotlin.Unit.INSTANCE;
            case 0x5:
                // Types 0x5 and 0x6 log the same message through Ml.c_2.a.
                Ml.c_2.a.d("Review flow completed");
                return kotlin.Unit.INSTANCE;
            case 0x6:
                Ml.c_2.a.d("Review flow completed");
                return kotlin.Unit.INSTANCE;
            case 0x7:
                return kotlin.Unit.INSTANCE;
            case 0x8:
                return com.hm.admanagerx.z_2.f();
            case 0x9:
                // Each call builds a fresh l_2, and 0x14 likewise builds a new ImagePagerAdapter
                // each time.
                return new com.google.gson.l_2();
            case 0xa:
                return SignatureManager.d();
            case 0xb: {
                // The permission-cancel event records, as two fixed string pairs, which element
                // and which permission were dismissed.
                Map params = kotlin.collections.MapsKt.mapOf(new kotlin.Pair("element_name", "home_notification_perm"),
                        new kotlin.Pair("permission_type", "notification_permission"));
                AnalyticsLogger.trackEvent("a_permission_cancel", params);
                return kotlin.Unit.INSTANCE;
            }
            case 0xc:
                return kotlin.Unit.INSTANCE;
            case 0xd: {
                Ml.a_2 logger = Ml.c_2.a;
                // Sends the event name through b and the explanatory message through e on the same
                // logger.
                logger.b("a_splash_consent_init");
                logger.e("will be logged upon when app request consent form from home (splash iap new flow)");
                return kotlin.Unit.INSTANCE;
            }
            case 0xe: {
                // The pairs 0xe/0xf, 0x16/0x17 and 0x18 to 0x1b each log a shown event and a
                // clicked event with the same action and screen parameters. 0x18 is identical to
                // 0x1a, and 0x19 to 0x1b.
                Map params = kotlin.collections.MapsKt.mapOf(new kotlin.Pair("action", "open_file_press"),
                        new kotlin.Pair("screen_name", "home_screen"));
                AnalyticsLogger.trackEvent("a_interstitial_ad_shown", params);
                return kotlin.Unit.INSTANCE;
            }
            case 0xf: {
                Map params = kotlin.collections.MapsKt.mapOf(new kotlin.Pair("action", "open_file_press"),
                        new kotlin.Pair("screen_name", "home_screen"));
                AnalyticsLogger.trackEvent("a_interstitial_ad_clicked", params);
                return kotlin.Unit.INSTANCE;
            }
            case 0x10:
                return kotlin.Unit.INSTANCE;
            case 0x11:
                // Passes an array of three WidgetItem, each pairing a resource id with a widget
                // class, to L and returns its result.
                return X4.a_2.L(new WidgetItem[]{new WidgetItem(2131232318, ScanDocumentWidget2x2.class),
                        new WidgetItem(2131232312, ExtractTextWidget2x2.class),
                        new WidgetItem(2131232315, ImageToPdfWidget2x2.class)});
            case 0x12:
                return com.hm.admanagerx.z_2.f();
            case 0x13: {
                CroppingHelper helper = CroppingHelper.helperInstance;
                kotlinx.coroutines.Job job = CroppingHelper.calculationJob;
                // Only an existing, still active job is cancelled and logged; a null or finished
                // job leaves the helper untouched. helper is read before the check but used only
                // inside it.
                if (job != null && job.isActive()) {
                    helper.cancelCalculation();
                    Log.d("SelectedImagesActivity", "Cancelled size estimate job on dialog dismiss/cancel and cleared cache");
                }
                return kotlin.Unit.INSTANCE;
            }
            case 0x14:
                return new ImagePagerAdapter();
            case 0x15:
                // Reports a load message under the file-open-back tag.
                AdsExtFunKt.q("file-open-back", "ad loaded");
                return kotlin.Unit.INSTANCE;
            case 0x16: {
                Map params = kotlin.collections.MapsKt.mapOf(new kotlin.Pair("action", "internal_reader_backpress"),
                        new kotlin.Pair("screen_name", "internal_viewer_screen"));
                AnalyticsLogger.trackEvent("a_interstitial_ad_shown", params);
                return kotlin.Unit.INSTANCE;
            }
            case 0x17: {
                Map params = kotlin.collections.MapsKt.mapOf(new kotlin.Pair("action", "internal_reader_backpress"),
                        new kotlin.Pair("screen_name", "internal_viewer_screen"));
                AnalyticsLogger.trackEvent("a_interstitial_ad_clicked", params);
                return kotlin.Unit.INSTANCE;
            }
            case 0x18: {
                Map params = kotlin.collections.MapsKt.mapOf(new kotlin.Pair("action", "language_back_inter_show_done_button"),
                        new kotlin.Pair("screen_name", "language_screen_language_back_interstitial"));
                AnalyticsLogger.trackEvent("a_interstitial_ad_shown", params);
                return kotlin.Unit.INSTANCE;
            }
            case 0x19: {
                Map params = kotlin.collections.MapsKt.mapOf(new kotlin.Pair("action", "language_back_inter_show_done_button"),
                        new kotlin.Pair("screen_name", "language_screen_language_back_interstitial"));
                AnalyticsLogger.trackEvent("a_interstitial_ad_clicked", params);
                return kotlin.Unit.INSTANCE;
            }
            case 0x1a: {
                Map params = kotlin.collections.MapsKt.mapOf(new kotlin.Pair("action", "language_back_inter_show_done_button"),
                        new kotlin.Pair("screen_name", "language_screen_language_back_interstitial"));
                AnalyticsLogger.trackEvent("a_interstitial_ad_shown", params);
                return kotlin.Unit.INSTANCE;
            }
            case 0x1b: {
                Map params = kotlin.collections.MapsKt.mapOf(new kotlin.Pair("action", "language_back_inter_show_done_button"),
                        new kotlin.Pair("screen_name", "language_screen_language_back_interstitial"));
                AnalyticsLogger.trackEvent("a_interstitial_ad_clicked", params);
                return kotlin.Unit.INSTANCE;
            }
            case 0x1c:
                // The only case that returns a Boolean rather than Unit or an object.
                return Boolean.TRUE;
            default:
                // Also reached by 0x1, by negative types and by any type above 0x1c.
                return com.hm.admanagerx.z_2.f();
        }
    }
}
