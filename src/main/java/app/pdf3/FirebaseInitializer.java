/*
 * Runs block immediately when initialized is true. Otherwise it hands block and this object to
 * launchRemoteConfigFetch.
 */
package app.pdf3;

import com.hm.admanagerx.AdsExtFunKt;

import kotlin.jvm.functions.Function0;

public final class FirebaseInitializer {
	public boolean initialized;

	public final void initialize(Function0 block) {
		if (this.initialized) {
			AdsExtFunKt.d("Firebase already initiated");
			block.invoke();
			return;
		}
		RemoteConfigFetchCoroutineKt.launchRemoteConfigFetch(block, this);
	}
}
