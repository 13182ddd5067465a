/*
 * Saved state for a suspended run of BrowseViewModel.renameFolder. The mutable fields keep its
 * locals across a suspension, result receives the value it resumes with, and labelBits records its
 * progress.
 */
package app.documents3;

import android.content.Context;

import com.syneza.cam.scanner.free.data.datasource.room.entities.Folder;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CreateFolderContinuation extends ContinuationImpl {

    public Context context;
    public Folder folder;
    public String name;
    public Object result;
    public int labelBits;
    public final BrowseViewModel repository;

    public CreateFolderContinuation(app.documents3.BrowseViewModel browseViewModel, ContinuationImpl continuation) {
        super(continuation);
        this.repository = browseViewModel;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the sign bit marks this call as a resume, by the Kotlin coroutine convention.
        // renameFolder then takes its inputs from this object, which is why it is passed null for
        // both arguments.
        this.labelBits |= Integer.MIN_VALUE;
        return BrowseViewModel.renameFolder(this.repository, null, null, this);
    }
}
