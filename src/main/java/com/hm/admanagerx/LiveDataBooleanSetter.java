/*
 * Adapts a MutableLiveData into a Function1 that takes a Boolean, with $$id picking the variant.
 * Most ids post the value with postValue, which LiveData accepts from any thread. Id 3 instead
 * forwards to RewardedInterAdLoaderX.handleLoadResult and returns its result.
 */
package com.hm.admanagerx;

public final class LiveDataBooleanSetter implements kotlin.jvm.functions.Function1 {
    public final androidx.lifecycle.MutableLiveData $liveData;
    public final int $$id;

    public LiveDataBooleanSetter(androidx.lifecycle.MutableLiveData liveData, int id) {
        this.$$id = id;
        this.$liveData = liveData;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.$$id) {
            // Ids 0 and 4 tolerate a null liveData and then do nothing. Ids 1, 2, 5 and the
            // default dereference it directly, so they need it non-null.
            case 0: {
                // Every branch unboxes obj as a Boolean, so a null or non-Boolean argument throws
                // before anything is posted.
                boolean value = ((Boolean) obj).booleanValue();
                if (this.$liveData != null) {
                    this.$liveData.postValue(Boolean.valueOf(value));
                }
                return kotlin.Unit.INSTANCE;
            }
            case 1:
                this.$liveData.postValue(Boolean.valueOf(((Boolean) obj).booleanValue()));
                return kotlin.Unit.INSTANCE;
            case 2:
                this.$liveData.postValue(Boolean.valueOf(((Boolean) obj).booleanValue()));
                return kotlin.Unit.INSTANCE;
            case 3:
                boolean it = ((Boolean) obj).booleanValue();
                return RewardedInterAdLoaderX.handleLoadResult(this.$liveData, it);
            case 4: {
                boolean value = ((Boolean) obj).booleanValue();
                if (this.$liveData != null) {
                    this.$liveData.postValue(Boolean.valueOf(value));
                }
                return kotlin.Unit.INSTANCE;
            }
            case 5:
                this.$liveData.postValue(Boolean.valueOf(((Boolean) obj).booleanValue()));
                return kotlin.Unit.INSTANCE;
            default:
                this.$liveData.postValue(Boolean.valueOf(((Boolean) obj).booleanValue()));
                return kotlin.Unit.INSTANCE;
        }
    }
}
