/*
 * View model holding the sign-and-watermark settings. The field starts as a config built from 0,
 * and the constructor replaces it with the value from RemoteConfigHelper.
 */
package app.pdf5;

import androidx.lifecycle.ViewModel;
import com.hm.admanagerx.RemoteConfigHelper;
import com.hm.admanagerx.SignWatermarkRemoteConfig;

public final class ScanViewModel extends ViewModel {
    public SignWatermarkRemoteConfig settings = new SignWatermarkRemoteConfig(0);

    public ScanViewModel() {
        SignWatermarkRemoteConfig signWatermarkConfig = RemoteConfigHelper.getSignWatermarkConfig();

        this.settings = signWatermarkConfig;
    }
}
