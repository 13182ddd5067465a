/*
 * Callback taking a Boolean that opens one of two PDF result screens: mode 0 starts
 * PdfLockedResultedActivity, and any other mode starts UnlockResultedActivity. Both paths build an
 * explicit Intent against context, attach the same extras (pdfModel, password, the created-docs
 * and outside-app flags, and folder_id when present) and start it from starter. The two static
 * helpers share this extras layout and differ only in the target class.
 */
package app.pdf3;

import android.content.Intent;

import app.model.ImageItem;
import androidx.appcompat.app.AppCompatActivity;
import com.syneza.cam.scanner.free.activity.sytaFen.activity.PdfLockedResultedActivity;
import com.syneza.cam.scanner.free.activity.unlockPdf.activity.UnlockResultedActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class OpenResultActivity implements Function1<Boolean, Unit> {
    public final AppCompatActivity context;
    public final ImageItem pdfModel;
    public final AppCompatActivity starter;
    public final String folderId;
    public final boolean fromCreatedDocs;
    public final boolean fromOutside;
    public final String password;
    public final int mode;

    /**
     * Returns Unit so invoke can hand the result straight back as the Function1 value.
     */
    static Unit openLockedResult(AppCompatActivity starter, AppCompatActivity context, ImageItem pdfModel, String password, boolean fromCreatedDocs, boolean fromOutside, String folderId) {
        final Intent directIntent = new Intent(context, PdfLockedResultedActivity.class);
        directIntent.putExtra("pdfModel", pdfModel);
        directIntent.putExtra("password", password);
        directIntent.putExtra("from_created_docs", fromCreatedDocs);
        directIntent.putExtra("isUserFromOutSideApp", fromOutside);
        // A null folderId leaves the folder_id extra out entirely instead of storing null under
        // that key.
        if (folderId != null) {
            directIntent.putExtra("folder_id", folderId);
        }
        // The Intent uses context as its package context but is launched through starter, which
        // may be a different activity.
        starter.startActivity(directIntent);
        return Unit.INSTANCE;
    }

    /**
     * Only the target class differs from openLockedResult, so a change to any extra key has to be
     * made in both methods to keep the two screens consistent.
     */
    static Unit openUnlockedResult(AppCompatActivity starter, AppCompatActivity context, ImageItem pdfModel, String password, boolean fromCreatedDocs, boolean fromOutside, String folderId) {
        final Intent directIntent = new Intent(context, UnlockResultedActivity.class);
        directIntent.putExtra("pdfModel", pdfModel);
        directIntent.putExtra("password", password);
        directIntent.putExtra("from_created_docs", fromCreatedDocs);
        directIntent.putExtra("isUserFromOutSideApp", fromOutside);
        if (folderId != null) {
            directIntent.putExtra("folder_id", folderId);
        }
        starter.startActivity(directIntent);
        return Unit.INSTANCE;
    }

    /**
     * The trailing int picks the screen: 0 for locked, and anything else, such as 1, for unlocked.
     */
    public OpenResultActivity(AppCompatActivity starter, AppCompatActivity context, ImageItem pdfModel, String password, boolean fromCreatedDocs, boolean fromOutside, String folderId, int mode) {
        this.mode = mode;
        this.starter = starter;
        this.context = context;
        this.pdfModel = pdfModel;
        this.password = password;
        this.fromCreatedDocs = fromCreatedDocs;
        this.fromOutside = fromOutside;
        this.folderId = folderId;
    }

    @Override
    public final Unit invoke(Boolean obj) {
        int classId = this.mode;
        // The flag is unboxed but not used; the result screen opens either way.
        ((Boolean) obj).booleanValue();
        switch (classId) {
            case 0:
                return openLockedResult(starter, context, pdfModel, password, fromCreatedDocs, fromOutside, folderId);
            default:
                return openUnlockedResult(starter, context, pdfModel, password, fromCreatedDocs, fromOutside, folderId);
        }
    }
}
