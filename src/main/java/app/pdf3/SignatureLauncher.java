/*
 * Opens SignatureActivity for one file when invoked as a Kotlin Function0. The intent always
 * carries the file path, the external flag and page 0. The folder id, the locked source path and
 * the password are added only when they are non-null, so the receiving activity must treat those
 * extras as optional. The intent goes through the result launcher when one is supplied; otherwise
 * it uses a plain startActivity, and no result comes back.
 */
package app.pdf3;

import android.content.Intent;

import com.syneza.cam.scanner.free.activity.signature.activity.SignatureActivity;

import android.app.Activity;

import androidx.activity.result.ActivityResultLauncher;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;

public final class SignatureLauncher implements Function0<Object> {
    public final Activity activity;
    /**
     * May be null. A null launcher means the activity is started without a result callback.
     */
    public final ActivityResultLauncher<Intent> launcher;
    public final String filePath;
    public final boolean isExternal;
    public final String folderId;
    public final String lockedSourcePath;
    public final String password;

    public SignatureLauncher(Activity activity, ActivityResultLauncher<Intent> launcher, String filePath, boolean isExternal, String folderId, String lockedSourcePath, String password) {
        this.activity = activity;
        this.launcher = launcher;
        this.filePath = filePath;
        this.isExternal = isExternal;
        this.folderId = folderId;
        this.lockedSourcePath = lockedSourcePath;
        this.password = password;
    }

    @Override
    public final Object invoke() {
        Intent intent = new Intent(this.activity, (Class<?>) SignatureActivity.class);
        intent.putExtra("extra_signature_file_path", this.filePath);
        intent.putExtra("extra_signature_is_external", this.isExternal);
        // The page extra is always 0, whatever file is given.
        intent.putExtra("extra_signature_page", 0);
        String folderId = this.folderId;
        if (folderId != null) {
            intent.putExtra("folder_id", folderId);
        }
        String lockedSourcePath = this.lockedSourcePath;
        if (lockedSourcePath != null) {
            intent.putExtra("extra_signature_locked_source_path", lockedSourcePath);
        }
        String password = this.password;
        if (password != null) {
            intent.putExtra("extra_signature_password", password);
        }
        // Only the launcher path delivers a result to the caller's registered callback.
        if (this.launcher != null) {
            ActivityResultLauncher<Intent> launcher = this.launcher;
            launcher.launch(intent);
        } else {
            this.activity.startActivity(intent);
        }
        // Returns Unit to satisfy the Function0 contract, since the launch itself has no value.
        return Unit.INSTANCE;
    }
}
