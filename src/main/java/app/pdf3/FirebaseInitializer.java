package app.pdf3;

import com.hm.admanagerx.AdsExtFunKt;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlin.jvm.functions.Function0;

public final class FirebaseInitializer {
	public boolean initialized;

	/**
	 * If already initialized, block runs at once on the caller's thread. Otherwise
	 * RemoteConfigFetchCoroutine is launched on the main dispatcher.
	 */
	public final void initialize(Function0 block) {
		if (this.initialized) {
			AdsExtFunKt.d("Firebase already initiated");
			block.invoke();
			return;
		}
		BuildersKt.launch$default(
				CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()),
				null, null,
				new RemoteConfigFetchCoroutine(block, this, null),
				3, null);
	}
}
