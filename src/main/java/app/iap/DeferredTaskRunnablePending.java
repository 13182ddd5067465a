package app.iap;

import com.vungle.ads.internal.protos.Sdk$SDKMetric;

// DeferredTaskRunnable's state 1 (the Vungle metric report), waiting here: the Vungle SDK is not on
// the class path. It belongs back in DeferredTaskRunnable's constructors and run() switch.
final class DeferredTaskRunnablePending {
	public final int state;
	public Object target, holder, popup, banner, ad;
	public long delayMs;

	// Reports a metric to the ad SDK.
	public DeferredTaskRunnablePending(Sdk$SDKMetric.b metricType, long metricValue, String first, String second,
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

	public void run() {
		switch (state) {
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
