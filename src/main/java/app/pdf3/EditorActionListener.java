/*
 * Keyboard action handler for a rename field. When the IME action is done, it passes the activity,
 * field holder, text, hint, callback and dialog to validateAndSubmitRename.
 */
package app.pdf3;

import android.app.Activity;
import android.view.KeyEvent;
import android.widget.TextView;

import app.task.AppDialog;
import kotlin.jvm.functions.Function1;
import app.util9.ClearButtonHolder;

public final class EditorActionListener implements TextView.OnEditorActionListener {
	public final Activity activity;
	public final ClearButtonHolder holder;
	public final String text;
	public final String hint;
	public final Function1 callback;
	public final AppDialog dialog;

	public EditorActionListener(Activity activity, ClearButtonHolder holder, String text, String hint, Function1 callback, AppDialog dialog) {
		this.activity = activity;
		this.holder = holder;
		this.text = text;
		this.hint = hint;
		this.callback = callback;
		this.dialog = dialog;
	}

	@Override
	public final boolean onEditorAction(TextView view, int actionId, KeyEvent keyEvent) {
		// 6 is EditorInfo.IME_ACTION_DONE. Returning true consumes it; other actions return false
		// and keep their default handling.
		if (actionId == 6) {
			DialogUtilsKt.validateAndSubmitRename(activity, holder, text, hint, callback, dialog);
			return true;
		}
		return false;
	}
}
