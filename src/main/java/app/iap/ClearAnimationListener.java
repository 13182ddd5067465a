/*
 * Animation listener that, when an animation ends, clears the animation from the given view. It
 * then asks the controller to hide the banner views for the given banner and slot. The start and
 * repeat callbacks are ignored.
 */
package app.iap;

import android.view.View;
import android.view.animation.Animation;
import app.banner.BannerAd;
import app.slots.AdSlot;

// Clears the view's animation and hides the banner views when it ends.
public final class ClearAnimationListener implements Animation.AnimationListener {

	public final View view;
	public final IapResultBannerController callback;
	public final BannerAd banner;
	public final AdSlot slot;

	public ClearAnimationListener(View view, IapResultBannerController callback, BannerAd banner,
			AdSlot slot) {
		this.view = view;
		this.callback = callback;
		this.banner = banner;
		this.slot = slot;
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Detaches the finished animation from the view before the views are hidden.
		view.clearAnimation();
		callback.hideBannerViews(banner, slot);
	}
}
