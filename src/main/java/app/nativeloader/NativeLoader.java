/*
 * A PrivilegedAction whose kind picks the work. Kind 0 loads the awtcompat-native-components
 * library and records true in AwtCompatNativeComponents.isLibraryLoaded, or false on any error.
 * Every other kind returns the line.separator property.
 */
package app.nativeloader;

import java.security.PrivilegedAction;

import ro.andob.awtcompat.nativec.AwtCompatNativeComponents;

public final class NativeLoader implements PrivilegedAction {
	public final int kind;

	public NativeLoader(int kind) {
		super();

		this.kind = kind;
	}

	@Override
	public final Object run() {
		switch (kind) {
			case 0:
				try {
					System.loadLibrary("awtcompat-native-components");
					AwtCompatNativeComponents.isLibraryLoaded.set(true);
				} catch (UnsatisfiedLinkError ree) {
					AwtCompatNativeComponents.isLibraryLoaded.set(false);
				} catch (Throwable t) {
					AwtCompatNativeComponents.isLibraryLoaded.set(false);
				}

				return null;
			default:
				return System.getProperty("line.separator");
		}
	}
}
