package app.pdf3;

import android.app.Activity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Even variants 0 to 6 open the privacy policy and odd variants 1 to 7 the terms. Each repeated
 * pair behaves identically. Variant 8 (the in-app review's failure) and any other variant open the
 * store page.
 */
public final class ActivityDialogAction implements Function0<Unit> {
    public final  Activity activity;

    public final  int variant;

    public  ActivityDialogAction(Activity activity, int variant) {
        this.variant = variant;
        this.activity = activity;
    }

    @Override
    public final Unit invoke() {
        switch (this.variant) {
            case 0:
                UiHelper.openPrivacyPolicy(activity);
                return Unit.INSTANCE;
            case 1:
                UiHelper.openTermsConditions(activity);
                return Unit.INSTANCE;
            case 2:
                UiHelper.openPrivacyPolicy(activity);
                return Unit.INSTANCE;
            case 3:
                UiHelper.openTermsConditions(activity);
                return Unit.INSTANCE;
            case 4:
                UiHelper.openPrivacyPolicy(activity);
                return Unit.INSTANCE;
            case 5:
                UiHelper.openTermsConditions(activity);
                return Unit.INSTANCE;
            case 6:
                UiHelper.openPrivacyPolicy(activity);
                return Unit.INSTANCE;
            case 7:
                UiHelper.openTermsConditions(activity);
                return Unit.INSTANCE;
            case 8:
                DialogUtilsKt.openPlayStore(activity);
                return Unit.INSTANCE;
            default:
                // Any variant outside 0 to 8, negatives included, goes to this call instead (the
                // store page, the code's com.facebook.appevents.m_2.B).
                DialogUtilsKt.openPlayStore(activity);
                return Unit.INSTANCE;
        }
    }
}
