/*
 * Bundles a config manager, loader helper, lifecycle owner and three callbacks into one Function1,
 * and uses $$id to pick an AdLoaderHelper routine. The routines load or show an interstitial, load
 * or show app-open, show rewarded, show native or show banner. Unlike AdContainerLambda, it
 * carries no container and no fail or cancel callbacks, and it passes the Unit argument last.
 * Every branch returns Unit.INSTANCE, so anything beyond completion has to come back through the
 * callbacks it passes on.
 */
package com.hm.admanagerx;

public final class AdFlowLambda implements kotlin.jvm.functions.Function1 {
    public final kotlin.jvm.functions.Function0 $onDone;
    public final kotlin.jvm.functions.Function0 $onStart;
    public final kotlin.jvm.functions.Function1 $onResult;
    public final AdConfigManager $helper;
    public final AdLoaderHelper this$0;
    public final androidx.lifecycle.F_2 $lifecycleOwner;
    /**
     * Chooses the branch: 0 is loadInterstitial, 1 showInterstitial, 2 loadAppOpen, 3
     * showRewarded, 4 showAppOpen, 5 showNative, and any other value showBanner.
     */
    public final int $$id;

    public AdFlowLambda(AdConfigManager helper, kotlin.jvm.functions.Function0 onStart, AdLoaderHelper loaderHelper, androidx.lifecycle.F_2 lifecycleOwner, kotlin.jvm.functions.Function0 onDone, kotlin.jvm.functions.Function1 onResult, int id) {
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
        switch (this.$$id) {
            case 0:
                // Every branch casts its argument to Unit, so any other argument type throws
                // ClassCastException.
                kotlin.Unit it = (kotlin.Unit) obj;
                AdLoaderHelper.loadInterstitial(this.$helper, this.$onStart, this.this$0, this.$lifecycleOwner, this.$onDone, this.$onResult, it);
                return kotlin.Unit.INSTANCE;
            case 1:
                kotlin.Unit it2 = (kotlin.Unit) obj;
                AdLoaderHelper.showInterstitial(this.$helper, this.$onStart, this.this$0, this.$lifecycleOwner, this.$onDone, this.$onResult, it2);
                return kotlin.Unit.INSTANCE;
            case 2:
                kotlin.Unit it3 = (kotlin.Unit) obj;
                AdLoaderHelper.loadAppOpen(this.$helper, this.$onStart, this.this$0, this.$lifecycleOwner, this.$onDone, this.$onResult, it3);
                return kotlin.Unit.INSTANCE;
            case 3:
                kotlin.Unit it4 = (kotlin.Unit) obj;
                AdLoaderHelper.showRewarded(this.$helper, this.$onStart, this.this$0, this.$lifecycleOwner, this.$onDone, this.$onResult, it4);
                return kotlin.Unit.INSTANCE;
            case 4:
                kotlin.Unit it5 = (kotlin.Unit) obj;
                AdLoaderHelper.showAppOpen(this.$helper, this.$onStart, this.this$0, this.$lifecycleOwner, this.$onDone, this.$onResult, it5);
                return kotlin.Unit.INSTANCE;
            case 5:
                kotlin.Unit it6 = (kotlin.Unit) obj;
                AdLoaderHelper.showNative(this.$helper, this.$onStart, this.this$0, this.$lifecycleOwner, this.$onDone, this.$onResult, it6);
                return kotlin.Unit.INSTANCE;
            // Reached for every $$id outside 0 to 5, so 6 and -1 both run showBanner.
            default:
                kotlin.Unit it7 = (kotlin.Unit) obj;
                AdLoaderHelper.showBanner(this.$helper, this.$onStart, this.this$0, this.$lifecycleOwner, this.$onDone, this.$onResult, it7);
                return kotlin.Unit.INSTANCE;
        }
    }
}
