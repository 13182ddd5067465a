package app.pdf3;

import android.app.Activity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Even variants 0 to 6 open the privacy policy and odd variants 1 to 7 the terms. Each repeated
 * pair behaves identically.
 */
public final class ActivityDialogActionPending implements Function0<Object> {
    public final  Activity activity;

    public final  int variant;

    public  ActivityDialogActionPending(Activity activity, int variant) {
        this.variant = variant;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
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
            default:
                // Any variant outside 0 to 7, negatives included, goes to this call instead.
                com.facebook.appevents.m_2.B(activity);
                return Unit.INSTANCE;
        }
    }
}
