/*
 * Callback for typed Serializable events plus a completion notice.
 */
package util.listener;

import java.io.Serializable;

public interface Listener {
	void onEvent(Serializable v,
			int type);

	void onComplete();
}
