package app.iap;

import ads.DispatchingAction;
import androidx.fragment.app.FragmentActivity;
import android.app.Activity;
import android.view.View;
import app.banner.BannerAd;
import app.digits.RollingDigitUtils;
import app.slots.AdSlot;
import app.timers.CountdownTimer;
import com.syneza.cam.scanner.free.views.widget.RollingDigitColumn;
import com.vungle.ads.internal.protos.Sdk$SDKMetric;

// Runs one of two deferred actions, chosen by state.
public final class DeferredTaskRunnable implements Runnable {

	/**
	 * The constructor fixes state. With 0 the run shows the banner countdown, and with 1 it
	 * reports a metric. The same fields hold different types in each state.
	 */
	public final int state;
	public final Object target;
	public final Object holder;
	public final Object popup;
	public final Object banner;
	public final Object ad;
	public final long delayMs;

	public DeferredTaskRunnable(FragmentActivity activity, IapResultBannerUi bannerHolder, long delayMs, IapResultBannerController popupCallback, BannerAd banner, AdSlot slot) {
		this.state = 0;
		this.target = activity;
		this.holder = bannerHolder;
		this.delayMs = delayMs;
		this.popup = popupCallback;
		this.banner = banner;
		this.ad = slot;
	}

	// Reports a metric to the ad SDK.
	public DeferredTaskRunnable(Sdk$SDKMetric.b metricType, long metricValue, String first, String second,
			String third, String fourth) {
		this.state = 1;
		this.target = metricType;
		// In state 1, delayMs holds the metric value, not a delay.
		this.delayMs = metricValue;
		this.holder = first;
		this.popup = second;
		this.banner = third;
		this.ad = fourth;
	}

	@Override
	public void run() {
		switch (state) {
		case 0: {
			// If the activity is finishing or the banner is hidden, the run ends before any digit
			// or timer is touched.
			Activity activity = (FragmentActivity) target;
			if (activity.isFinishing()) return;
			IapResultBannerUi bannerHolder = (IapResultBannerUi) holder;
			if (bannerHolder.root.getVisibility() != View.VISIBLE) return;
			RollingDigitColumn m1 = bannerHolder.rollingMOnes;
			RollingDigitColumn m10 = bannerHolder.rollingMTens;
			RollingDigitColumn s10 = bannerHolder.rollingSTens;
			RollingDigitColumn s1 = bannerHolder.rollingSOnes;
			long remainMs = delayMs;
			// The digits are set to the full duration first, so the start value shows at once.
			RollingDigitUtils.updateCountdownDigits(m10, m1, s10, s1, remainMs, false);
			BannerAd banners = (BannerAd) banner;
			AdSlot slot = (AdSlot) ad;
			IapResultBannerController popupCallback = (IapResultBannerController) popup;
			// The same four columns are passed in the tens-then-ones order used above.
			CountdownTimer bannerTimer = RollingDigitUtils.createCountdown(
					remainMs, m10, m1, s10, s1,
					new DispatchingAction(5, activity, popupCallback, banners, slot));
			bannerTimer.start();
			// Kept on the controller. BannerAnimationListener calls cancelTimer on it before
			// posting another run.
			popupCallback.bannerTimer = bannerTimer;
			break;
		}
		case 1: {
			String first = (String) holder;
			String second = (String) popup;
			// The arguments follow the constructor order: metric type, value, then the four
			// strings in order.
			com.vungle.ads.c_2.c((Sdk$SDKMetric.b) target, delayMs, first, second, (String) banner, (String) ad);
			break;
		}}
	}
}
