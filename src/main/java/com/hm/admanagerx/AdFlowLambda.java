package com.hm.admanagerx;

/**
 * One callback class serves seven ad flows. $$id picks the AdLoaderHelper step, and every branch
 * passes the same captured arguments in the same order.
 */
public final class AdFlowLambda implements mh.k_2 {
    public final mh.a_2 $onDone;
    public final mh.a_2 $onStart;
    public final mh.k_2 $onResult;
    public final AdConfigManager $helper;
    public final AdLoaderHelper this$0;
    public final androidx.lifecycle.F_2 $lifecycleOwner;
    public final int $$id;

    public AdFlowLambda(AdConfigManager helper, mh.a_2 onStart, AdLoaderHelper loaderHelper, androidx.lifecycle.F_2 lifecycleOwner, mh.a_2 onDone, mh.k_2 onResult, int id) {
        this.$$id = id;
        this.$helper = helper;
        this.$onStart = onStart;
        this.this$0 = loaderHelper;
        this.$lifecycleOwner = lifecycleOwner;
        this.$onDone = onDone;
        this.$onResult = onResult;
    }

    @Override
    public final Object invoke(Object obj) {
        // Ids 0 to 5 map to fixed steps. Any other id, including a negative one, falls through to
        // showBanner, so a new flow needs its own case.
        switch (this.$$id) {
            case 0:
                // Every branch casts its argument to Yg.A_2, so any other argument type throws
                // ClassCastException.
                Yg.A_2 it = (Yg.A_2) obj;
                AdLoaderHelper.loadInterstitial(this.$helper, this.$onStart, this.this$0, this.$lifecycleOwner, this.$onDone, this.$onResult, it);
                return Yg.A_2.a;
            case 1:
                Yg.A_2 it2 = (Yg.A_2) obj;
                AdLoaderHelper.showInterstitial(this.$helper, this.$onStart, this.this$0, this.$lifecycleOwner, this.$onDone, this.$onResult, it2);
                return Yg.A_2.a;
            case 2:
                Yg.A_2 it3 = (Yg.A_2) obj;
                AdLoaderHelper.loadAppOpen(this.$helper, this.$onStart, this.this$0, this.$lifecycleOwner, this.$onDone, this.$onResult, it3);
                return Yg.A_2.a;
            case 3:
                Yg.A_2 it4 = (Yg.A_2) obj;
                AdLoaderHelper.showRewarded(this.$helper, this.$onStart, this.this$0, this.$lifecycleOwner, this.$onDone, this.$onResult, it4);
                return Yg.A_2.a;
            case 4:
                Yg.A_2 it5 = (Yg.A_2) obj;
                AdLoaderHelper.showAppOpen(this.$helper, this.$onStart, this.this$0, this.$lifecycleOwner, this.$onDone, this.$onResult, it5);
                return Yg.A_2.a;
            case 5:
                Yg.A_2 it6 = (Yg.A_2) obj;
                AdLoaderHelper.showNative(this.$helper, this.$onStart, this.this$0, this.$lifecycleOwner, this.$onDone, this.$onResult, it6);
                return Yg.A_2.a;
            default:
                Yg.A_2 it7 = (Yg.A_2) obj;
                AdLoaderHelper.showBanner(this.$helper, this.$onStart, this.this$0, this.$lifecycleOwner, this.$onDone, this.$onResult, it7);
                return Yg.A_2.a;
        }
    }
}
