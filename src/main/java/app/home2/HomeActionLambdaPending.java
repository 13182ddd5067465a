/*
 * Case 0 decides whether the file-open interstitial may show, counts the open, and then opens the
 * selected document without the paywall; any other index just returns Unit.
 */
package app.home2;

import com.hm.admanagerx.AdConfigManager;
import com.hm.admanagerx.AdsExtFunKt;
import com.hm.admanagerx.AdsManagerX;

import kotlin.Unit;

/** The cases of [HomeActionLambda] whose members are still in no file; each moves back there when they come in. */
public final class HomeActionLambdaPending {
    public final int caseIndex;
    public final HomeFragment host;

    public HomeActionLambdaPending(HomeFragment homeFragment, int i) {
        this.caseIndex = i;
        this.host = homeFragment;
    }

    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        HomeFragment homeFragment = this.host;
        switch (this.caseIndex) {
            case 0:
                // This uses the count before the increment: with a frequency of 3 and sRetryCount
                // at 3, initialized becomes true unless the ad's session limit is reached, and the
                // count moves to 4.
                HomeFragment.initialized = HomeFragment.sRetryCount >= AdsExtFunKt.getFileOpenInterFrequency()
                        && !AdsManagerX.INSTANCE.adSessionReached(AdConfigManager.HOME_FILE_OPEN_INTER_AD);
                HomeFragment.sRetryCount++;
                homeFragment.openDocument(false);
                return unit;
            default:
                return unit;
        }
    }
}
