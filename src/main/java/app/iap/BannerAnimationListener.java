/*
 * Listens for the end of the banner's show animation. If the activity is still alive and the
 * banner root is still visible, it cancels the controller's current timer. It then posts a
 * DeferredTaskRunnable on the root view that counts down from config.timerDurationMs(). The
 * constructor arguments are kept only to be handed on to that runnable, and the start and repeat
 * callbacks do nothing.
 */
package app.iap;

import android.view.View;
import android.view.animation.Animation;
import androidx.fragment.app.FragmentActivity;
import app.banner.BannerAd;
import app.slots.AdSlot;
import com.syneza.cam.scanner.free.domain.models.iap.IapRemoteBannerConfig;

// Starts the banner countdown once the show animation has ended.
public final class BannerAnimationListener implements Animation.AnimationListener {

	public final FragmentActivity activity;
	public final IapResultBannerUi bannerHolder;
	public final IapResultBannerController popupCallback;
	public final BannerAd banner;
	public final AdSlot slot;
	public final IapRemoteBannerConfig config;

	public BannerAnimationListener(FragmentActivity activity, IapResultBannerUi bannerHolder, IapResultBannerController popupCallback,
			BannerAd banner, AdSlot slot, IapRemoteBannerConfig config) {
		this.activity = activity;
		this.bannerHolder = bannerHolder;
		this.popupCallback = popupCallback;
		this.banner = banner;
		this.slot = slot;
		this.config = config;
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// No countdown is started for a screen that is finishing or destroyed, or for a banner
		// hidden while it animated.
		if (activity.isFinishing()
				|| activity.isDestroyed()
				|| bannerHolder.root.getVisibility() != View.VISIBLE) {
			return;
		}
		long timerDurationMs = config.timerDurationMs();
		// Cancels the controller's current timer before the runnable stores a new one in
		// popupCallback.bannerTimer.
		popupCallback.cancelTimer();
		// Posting to the root's queue starts the countdown after this animation callback has
		// returned.
		bannerHolder.root.post(new DeferredTaskRunnable(
				activity, bannerHolder, timerDurationMs, popupCallback, banner, slot));
	}
}
