/*
 * Runnable posted after the banner's show animation to start its countdown. It writes the starting
 * time into four rolling digit columns and builds a CountdownDigitsTimer over the same columns. It
 * stores that timer on the controller so the controller can cancel it later. When the timer
 * finishes, its callback asks the controller to animate the banner out. Fields are typed Object
 * and cast back inside run(), and state picks the branch.
 */
package app.iap;

import androidx.fragment.app.FragmentActivity;
import android.app.Activity;
import android.view.View;
import app.banner.BannerAd;
import utils.AppUtils;
import app.slots.AdSlot;
import app.pdf3.CountdownDigitsTimer;
import com.syneza.cam.scanner.free.views.widget.RollingDigitColumn;

// Runs one of two deferred actions, chosen by state.
public final class DeferredTaskRunnable implements Runnable {

	/**
	 * The constructor sets 0, the only value run() handles; any other value makes run() do
	 * nothing.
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

	@Override
	public void run() {
		switch (state) {
		case 0: {
			Activity activity = (FragmentActivity) target;
			if (activity.isFinishing()) return;
			IapResultBannerUi bannerHolder = (IapResultBannerUi) holder;
			if (bannerHolder.root.getVisibility() != View.VISIBLE) return;
			RollingDigitColumn m1 = bannerHolder.rollingMOnes;
			RollingDigitColumn m10 = bannerHolder.rollingMTens;
			RollingDigitColumn s10 = bannerHolder.rollingSTens;
			RollingDigitColumn s1 = bannerHolder.rollingSOnes;
			long remainMs = delayMs;
			AppUtils.updateCountdownDigits(m10, m1, s10, s1, remainMs, false);
			BannerAd banners = (BannerAd) banner;
			AdSlot slot = (AdSlot) ad;
			IapResultBannerController popupCallback = (IapResultBannerController) popup;
			CountdownDigitsTimer bannerTimer = AppUtils.createCountdown(
					remainMs, m10, m1, s10, s1,
					() -> { popupCallback.animateOut((FragmentActivity) activity, banners, slot); return kotlin.Unit.INSTANCE; });
			bannerTimer.start();
			popupCallback.bannerTimer = bannerTimer;
			break;
		}}
	}
}
