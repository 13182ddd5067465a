/*
 * Function0 whose kind picks one of two actions, always returning Unit. Kind 0 treats target as an
 * Activity and requests read access to external storage with requestCode if that access is not yet
 * granted. Other kinds forward to an item-click callback.
 */
package app.pdf3;

import android.app.Activity;
import android.content.pm.PackageManager;

import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import kotlin.jvm.functions.Function0;

public final class PermissionOrRemoveAction implements Function0<Object> {
	public final Object target;
	public final int requestCode;

	public final int kind;

	public PermissionOrRemoveAction(Object target, int requestCode, int kind) {
		this.kind = kind;
		this.target = target;
		this.requestCode = requestCode;
	}

	@Override
	public final Object invoke() {
		switch (kind) {
			case 0: {
				// target must match kind, or this cast throws ClassCastException.
				Activity activity = (Activity) target;
				int requestCode = this.requestCode;
				String permission = "android.permission.READ_EXTERNAL_STORAGE";
				// If the permission is already granted, nothing happens. If it is not, the result
				// comes back through the activity's permission callback tagged with the same
				// requestCode.
				if (ContextCompat.checkSelfPermission(activity, permission) !=
						PackageManager.PERMISSION_GRANTED) {
					ActivityCompat.requestPermissions(
							activity,
							new String[]{permission},
							requestCode
					);
				}
				break;
			}
			default: {
				// Any other kind: target is an item-click callback (a Function2), called with requestCode boxed
				// and the "RemoveClick" tag.
				Function2<Object, Object, Object> callback = (Function2<Object, Object, Object>) target;
				Integer i = Integer.valueOf(requestCode);
				callback.invoke(i, "RemoveClick");
				break;
			}
		}
		return Unit.INSTANCE;
	}
}
