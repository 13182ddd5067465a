/*
 * Shows a PDF handed over in an intent, lets the user print, share or open an options dialog for
 * it, and forwards to the merge (AllPdfActivity) and split screens. onCreate inflates the layout,
 * observes the main view model's pdfData, registers a broadcast receiver and calls
 * loadPdfFromIntent. That method reads the "uri_pdf_send" extra, starts a LoadPdfJob on the IO
 * dispatcher and restores the last viewed page from preferences keyed by the URI string. h
 * receives the page count and sets isLoaded, which onPrepareOptionsMenu and the options dialog
 * check before showing anything. Static helpers take the activity as a parameter so callbacks can
 * start protect, decrypt and split work.
 */
package com.syneza.cam.scanner.free.activity.internalviewer;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.widget.Toolbar;

import c4.b_2;
import c4.c_2;
import c4.d;
import c4.e_2;
import c4.f_2;
import c4.g_2;
import c4.h_2;

import click.ViewerClickListener;

import clickguard.ClickGuard;

import com.akexorcist.localizationactivity.ui.LocalizationActivity;
import com.camscanner.documentscanner.pdfscanner.textscanner.photos.scanner.R;
import com.github.barteksc.pdfviewer.PDFView;
import com.google.android.gms.internal.measurement.m3_2;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.syneza.cam.scanner.free.activity.merge.activity.AllPdfActivity;
import com.syneza.cam.scanner.free.activity.split.activity.SplitPagesActivity;
import com.syneza.cam.scanner.free.model.PdfModel;

import dialog.PdfOptionsDialog;

import e.l_2;

import inject.DependencyProducer;

import java.io.File;
import java.util.ArrayList;

import ext.ContextExtensions;

import androidx.preference.PreferenceManager;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

import observer.CallbackObserver;

import pages.PageViewModel;

import app.pdf3.PdfUtils;

import premium.PremiumUtils;

import receiver.ViewerReceiver;

import tools.ToolsViewModel;

import util.ClearCacheJob;
import util.LogUtils;

import viewer.BackPressedJob;
import viewer.DecryptPdfJob;
import viewer.InternalViewerViewModel;
import viewer.LauncherCallback;
import viewer.LoadPdfJob;
import viewer.PageChangeJob;
import viewer.PermissionDialogCallback;
import viewer.ProtectPdfJob;
import viewer.ViewerCallback;

import viewmodel.OwnerProducer;
import viewmodel.ViewModelProducer;

import app.pdf3.DialogUtils;
import app.pdf3.PdfUtils2;
import app.util8.ViewUtils;
import app.share.ShareScreenKt;
import app.util6.AppUtils;
import permissions.PermissionUtils;
import kotlin.jvm.internal.Intrinsics;

public final class InternalPdfViewerActivity extends LocalizationActivity implements e_2, d, f_2, b_2, c_2, g_2, h_2 {

    public Context baseContext;
    /**
     * Shared by every instance: true from onCreate until onDestroy of whichever instance finishes.
     */
    public static boolean isActive = false;
    public android.support.v4.media.b_2 binding;
    public PdfModel pdfModel;
    public l_2 pdfLoader;
    /**
     * Set by h; the options dialog is only offered while this is above zero.
     */
    public int pageCount;
    /**
     * Set only in h; controls menu item visibility in onPrepareOptionsMenu and gates the options
     * dialog.
     */
    public boolean isLoaded;
    /**
     * Path used for printing, sharing and the encryption state check; a null value skips printing
     * and sharing of the plain file.
     */
    public String pdfPath;
    public Long pdfId;
    public Uri pdfUri;
    /**
     * Read in loadPdfFromIntent with the URI string as key and 0 as default, so a URI never opened
     * before starts at page 0.
     */
    public int savedPage;
    public boolean isEncrypted;
    public MenuItem printMenuItem;
    public MenuItem shareMenuItem;
    /**
     * Printed instead of pdfPath when PdfUtils.getPdfState reports state 2.
     */
    public File decryptedOutputFile;
    /**
     * checkPermissionAndOpen runs m3_2.r only while this is true, then resets it to false.
     */
    public boolean shouldMerge;
    public final rd.c_2 mainViewModel;
    public final rd.c_2 pageViewModel;
    public final rd.c_2 toolsViewModel;
    public final rd.c_2 preferencesEditor;
    public final rd.c_2 appPreferences;
    public int currentState = 1;
    /**
     * Counts denials where a rationale may still be shown; at 3 or more the settings dialog is
     * offered.
     */
    public int permissionDeniedCount;
    /**
     * Updated by decryptPdf before its job starts.
     */
    public String password = "";
    public final ActivityResultLauncher permissionLauncher;
    public final ActivityResultLauncher mergeLauncher;
    /**
     * Registered in onCreate and unregistered in onDestroy.
     */
    public final ViewerReceiver internalReceiver;

    public InternalPdfViewerActivity() {
        OwnerProducer mainOwnerProducer = new OwnerProducer(this, 11);
        // The view models use LazyThreadSafetyMode.NONE, so they are created without locking on
        // first access, while the two preference dependencies below use SYNCHRONIZED.
        mainViewModel = LazyKt.lazy(LazyThreadSafetyMode.NONE, new ViewModelProducer(this, mainOwnerProducer, 11));
        OwnerProducer pageOwnerProducer = new OwnerProducer(this, 12);
        pageViewModel = LazyKt.lazy(LazyThreadSafetyMode.NONE, new ViewModelProducer(this, pageOwnerProducer, 12));
        OwnerProducer toolsOwnerProducer = new OwnerProducer(this, 13);
        toolsViewModel = LazyKt.lazy(LazyThreadSafetyMode.NONE, new ViewModelProducer(this, toolsOwnerProducer, 13));
        preferencesEditor = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, new DependencyProducer(this, null, null, 6));
        appPreferences = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, new DependencyProducer(this, null, null, 7));
        // Launchers are registered in the constructor because registerForActivityResult throws
        // IllegalStateException once the activity has reached STARTED.
        permissionLauncher = registerForActivityResult(new c.d(), new LauncherCallback(this, 0));
        mergeLauncher = registerForActivityResult(new c.d(), new LauncherCallback(this, 1));
        internalReceiver = new ViewerReceiver(this, 4);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        android.support.v4.media.b_2 inflate = android.support.v4.media.b_2.b(getLayoutInflater());
        this.binding = inflate;
        // The binding's root becomes the content view; binding.g is the toolbar, e the PDFView and
        // f the progress bar.
        setContentView(inflate.a());

        setSupportActionBar((Toolbar) this.binding.g);

        AppUtils.setLightStatusBars(this, false, this.binding.a());

        // Set before the try block, so the flag is true even if later setup throws.
        isActive = true;
        // Any Exception or Error in this block is logged and ends setup early, so a failure in one
        // step skips every step after it, including loading the PDF.
        try {

            // Observed with this activity as lifecycle owner, so updates arrive only while the
            // activity is started.
            getMainViewModel().pdfData.d(this, new CallbackObserver(new ViewerCallback(this, 4), 7));
            a0.l_2.d(this, internalReceiver, new IntentFilter("pdf_scanner_internal_pdf_viewer_activity"));

            loadPdfFromIntent();

            android.support.v4.media.b_2 viewBinding = this.binding;
            Context context = viewBinding.a().getContext();
            ((Toolbar) viewBinding.g).setNavigationIcon(a0.e_2.b(context, R.drawable.ic_back));
            ((Toolbar) this.binding.g).setNavigationOnClickListener(new ViewerClickListener(this, 5));


            // The ad observer is attached only for non-premium users.
            if (!PremiumUtils.isPremium(this)) {
                getToolsViewModel().ads.adData.d(this, new CallbackObserver(new ViewerCallback(this, 5), 7));
            }

            fi.a_2 logger = fi.c_2.a;
            logger.f("PDF_View_InApp");
            logger.e("PDF_View_InApp");
        } catch (Exception e) {
            fi.c_2.a.e(e);
        } catch (Error e) {
            fi.c_2.a.e(e);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_pdfview, menu);
        return true;
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    @Override
    public void attachBaseContext(Context newBase) {
        this.baseContext = newBase;
        super.attachBaseContext(newBase);
    }

    /**
     * With no URI extra, nothing is loaded, the viewer and progress bar are not shown, and
     * savedPage keeps its previous value.
     */
    public final void loadPdfFromIntent() {
        Uri uri = getIntent().getParcelableExtra("uri_pdf_send");

        ArrayList logList = LogUtils.logs;
        LogUtils.log("InternalPdfViewerActivity => uri : " + uri);
        if (Build.VERSION.SDK_INT >= 30) {
            // Clears the cache directory in a coroutine that is not bound to this activity
            File cacheDir = getCacheDir();
            kotlin.coroutines.CoroutineContext dispatcher = kotlinx.coroutines.Dispatchers.getIO();
            ClearCacheJob clearCacheJob = new ClearCacheJob(cacheDir, null);
            kotlin.coroutines.EmptyCoroutineContext emptyContext = kotlin.coroutines.EmptyCoroutineContext.INSTANCE;
            // 2 & 1 is 0, so the dispatcher stays kotlinx.coroutines.Dispatchers.getIO().
            if ((2 & 1) != 0) {
                dispatcher = emptyContext;
            }
            // 2 & 2 is 2, which is non-zero, so start becomes 1; the start == 2 check below is
            // then false and a StandaloneCoroutine is created.
            int start;
            if ((2 & 2) != 0) {
                start = 1;
            } else {
                start = 0;
            }
            kotlin.coroutines.CoroutineContext coroutineContext = emptyContext.plus(dispatcher);
            kotlinx.coroutines.scheduling.DefaultScheduler defaultDispatcher = (kotlinx.coroutines.scheduling.DefaultScheduler) kotlinx.coroutines.Dispatchers.getDefault();
            // The default dispatcher is added only when the context is not already it and has no
            // ContinuationInterceptor.Key element.
            if (coroutineContext != defaultDispatcher && coroutineContext.get(kotlin.coroutines.ContinuationInterceptor.Key) == null) {
                coroutineContext = coroutineContext.plus(defaultDispatcher);
            }
            kotlinx.coroutines.AbstractCoroutine coroutine;
            if ((start == 2 ? 1 : 0) != 0) {
                coroutine = new kotlinx.coroutines.LazyStandaloneCoroutine(coroutineContext, clearCacheJob);
            } else {
                coroutine = new kotlinx.coroutines.StandaloneCoroutine(coroutineContext, true);
            }
            // The coroutine is not tied to lifecycleScope, so cache clearing continues even if the
            // activity finishes first.
            coroutine.start(start, coroutine, clearCacheJob);
        }

        pdfUri = uri;

        if (pdfUri != null) {
            // Runs on lifecycleScope, so the load is cancelled when the activity is destroyed; the
            // mask 2 leaves the start mode at its default.
            kotlinx.coroutines.BuildersKt.launch$default(androidx.lifecycle.LifecycleOwnerKt.getLifecycleScope(this), kotlinx.coroutines.Dispatchers.getIO(), null, new LoadPdfJob(this, pdfUri, uri, null), 2, null);
            android.support.v4.media.b_2 viewBinding = this.binding;
            PDFView pdfView = (PDFView) viewBinding.e;
            Intrinsics.checkNotNullExpressionValue(pdfView, "binding.pdfViewViewer");
            // The progress bar stays visible until h or onError hides it.
            ViewUtils.show(pdfView);
            LinearProgressIndicator progressLoading = (LinearProgressIndicator) viewBinding.f;
            ViewUtils.show(progressLoading);

            this.savedPage = this.getAppPreferences().getInt(uri.toString(), 0);
        }
    }

    /**
     * Load-complete callback: hides progress, stores the page count and reveals share and print if
     * onPrepareOptionsMenu has already captured them; if not, the next menu preparation shows them
     * because isLoaded is true.
     */
    @Override
    public void h(int pages) {
        LinearProgressIndicator progressLoading = (LinearProgressIndicator) this.binding.f;
        ViewUtils.hide(progressLoading);
        this.pageCount = pages;

        MenuItem menuItem = this.shareMenuItem;
        if (menuItem != null) {
            menuItem.setVisible(true);
        }
        MenuItem shareMenuItem = this.printMenuItem;
        if (shareMenuItem != null) {
            shareMenuItem.setVisible(true);
        }
        this.isLoaded = true;
    }

    /**
     * A null throwable yields the text "null" through String.valueOf; isLoaded stays false, so the
     * menu items remain hidden.
     */
    @Override
    public void onError(Throwable throwable) {
        Toast.makeText(this, String.valueOf(throwable != null ? throwable.getLocalizedMessage() : null), Toast.LENGTH_SHORT).show();
        LinearProgressIndicator progressLoading = (LinearProgressIndicator) this.binding.f;
        ViewUtils.hide(progressLoading);
    }

    /**
     * The callbacks a, d, i and p are accepted and ignored.
     */
    @Override
    public void a() {
    }

    @Override
    public void d() {
    }

    @Override
    public void i() {
    }

    @Override
    public void p() {
    }

    @Override
    public void onBackPressed() {
        kotlinx.coroutines.scheduling.DefaultScheduler defaultDispatcher = (kotlinx.coroutines.scheduling.DefaultScheduler) kotlinx.coroutines.Dispatchers.getDefault();
        // Launched in a fresh main-thread scope rather than lifecycleScope, so BackPressedJob
        // isn't cancelled when super.onBackPressed finishes the activity; the mask 3 leaves
        // context and start defaulted.
        kotlinx.coroutines.BuildersKt.launch$default(kotlinx.coroutines.CoroutineScopeKt.CoroutineScope(kotlinx.coroutines.Dispatchers.getMain()), null, null, new BackPressedJob(this, null), 3, null);
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intrinsics.checkNotNullParameter(item, "item");
        int itemId = item.getItemId();
        if (itemId == R.id_2.item_print) {
            // A null pdfPath is passed as the text "null". State 2 prints decryptedOutputFile; any
            // other state prints the file at pdfPath.
            if (PdfUtils.getPdfState(String.valueOf(this.pdfPath)) == 2) {
                try {
                    File file = this.decryptedOutputFile;
                    if (file == null) {
                        // The resulting UninitializedPropertyAccessException is a
                        // RuntimeException, so the catch below logs it and printing does nothing.
                        Intrinsics.throwUninitializedPropertyAccessException("decryptedOutPutFile");
                        throw null;
                    }
                    PdfUtils2.printPdfFile(this.baseContext, file);
                } catch (Exception e) {
                    fi.c_2.a.e(e);
                } catch (Error e) {
                    fi.c_2.a.e(e);
                }
            } else {
                try {
                    String path = this.pdfPath;
                    if (path != null) {
                        PdfUtils2.printPdfFile(this.baseContext, new File(path));
                    }
                } catch (Exception e) {
                    fi.c_2.a.e(e);
                } catch (Error e) {
                    fi.c_2.a.e(e);
                }
            }
            // Print is always reported as handled, even when nothing was printed.
            return true;
        } else if (itemId == R.id_2.item_menu) {
            // When the PDF isn't loaded, has no pages or PdfUtils.isMenuEnabled is false, the tap
            // is still consumed without showing anything.
            if (this.isLoaded && this.pageCount > 0 && PdfUtils.isMenuEnabled) {
                ContextExtensions.notifyUserInteraction();
                Context context = this.binding.a().getContext();
                Intrinsics.checkNotNullExpressionValue(context, "binding.root.context");
                PdfModel pdfModel = this.pdfModel;
                if (pdfModel == null) {
                    // This branch has no catch, so an unset pdfModel propagates out of
                    // onOptionsItemSelected.
                    Intrinsics.throwUninitializedPropertyAccessException("pdfModel");
                    throw null;
                }
                ToolsViewModel toolsViewModel = getToolsViewModel();
                boolean encrypted = isEncrypted;
                SharedPreferences appPreferences = this.getAppPreferences();
                new PdfOptionsDialog(context, pdfModel, toolsViewModel, encrypted, appPreferences, new ViewerCallback(this, 7)).show();
                return true;
            } else {
                return true;
            }
        } else if (itemId == R.id_2.item_share_pdf) {
            // A tap that ClickGuard reports as a double click is consumed without sharing.
            if (!ClickGuard.isDoubleClick()) {
                try {
                    String path = this.pdfPath;
                    if (path != null) {
                        ShareScreenKt.shareDocumentFile(this, new File(path));
                    }
                } catch (Exception e) {
                    fi.c_2.a.e(e);
                } catch (Error e) {
                    fi.c_2.a.e(e);
                }
            }
            return true;
        } else {
            // Other items, such as the home button, go to the base class.
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The items are looked up on every menu preparation and hidden until loading finishes.
        // h() keeps the references and makes them visible after loading.
        this.printMenuItem = menu != null ? menu.findItem(R.id_2.item_print) : null;
        this.shareMenuItem = menu != null ? menu.findItem(R.id_2.item_share_pdf) : null;
        MenuItem menuItem = this.printMenuItem;
        if (menuItem != null) {
            menuItem.setVisible(this.isLoaded);
        }
        MenuItem menuItem2 = this.shareMenuItem;
        if (menuItem2 != null) {
            menuItem2.setVisible(this.isLoaded);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override 
    public void c(int page) {
        // Each page change launches its own PageChangeJob on kotlinx.coroutines.Dispatchers.getIO().
        kotlinx.coroutines.BuildersKt.launch$default(androidx.lifecycle.LifecycleOwnerKt.getLifecycleScope(this), kotlinx.coroutines.Dispatchers.getIO(), null, new PageChangeJob(this, page, null), 2, null);
    }

    /**
     * A missing "pdf_file_id" key reads as 0, which is not -1, so AllPdfActivity opens directly;
     * only -1 triggers inserting pdfPath into the main view model first, and -1 with no path shows
     * an error toast.
     */
    public final void openAllPdfs() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this.binding.a().getContext());
        Intrinsics.checkNotNullExpressionValue(preferences, "getDefaultSharedPreferences(appContext)");
        int fileId = preferences.getInt("pdf_file_id", 0);
        android.support.v4.media.b_2 viewBinding = this.binding;
        if (fileId != -1) {
            Context context = viewBinding.a().getContext();
            Intent intent = new Intent(context, AllPdfActivity.class);
            intent.putExtra("from", "INTERNAL_PDF_VIEWER_ACTIVITY");
            startActivity(intent);
        } else if (this.pdfPath != null) {
            getMainViewModel().insertPdf(String.valueOf(this.pdfPath));
            Context context2 = viewBinding.a().getContext();
            Intent intent2 = new Intent(context2, AllPdfActivity.class);
            intent2.putExtra("from", "INTERNAL_PDF_VIEWER_ACTIVITY");
            startActivity(intent2);
        } else {
            String string = getString(R.string.something_went_wrong);
            Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.something_went_wrong)");
            Toast.makeText(this, string, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Only request code 5698, used by checkPermissionAndOpen, is handled.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Intrinsics.checkNotNullParameter(permissions, "permissions");
        Intrinsics.checkNotNullParameter(grantResults, "grantResults");
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != 5698) {
            return;
        }
        // PERMISSION_GRANTED is 0, so both of the first two results must be granted to run m3_2.r
        // and open the PDF list.
        if (grantResults.length != 0 && grantResults[0] == 0 && grantResults[1] == 0) {
            m3_2.r(this, getToolsViewModel());
            openAllPdfs();
            return;
        }
        int length = permissions.length;
        boolean shouldShowRationale = false;
        int index = 0;
        // Stops at the first permission for which a rationale may be shown.
        while (true) {
            if (index >= length) {
                break;
            } else if (shouldShowRequestPermissionRationale(permissions[index])) {
                shouldShowRationale = true;
                break;
            } else {
                index++;
            }
        }
        // Example: the first and second such denials only raise the count to 1 and 2; the third
        // reaches 3 and shows the settings dialog.
        if (shouldShowRationale) {
            int deniedCount = this.permissionDeniedCount + 1;
            this.permissionDeniedCount = deniedCount;
            if (deniedCount >= 3) {
                DialogUtils.showPermissionSettingsDialog(this, new PermissionDialogCallback(this, 1));
            }
            return;
        }
        // No rationale is possible, as after a permanent denial, so the settings dialog appears at
        // once with the other callback variant.
        DialogUtils.showPermissionSettingsDialog(this, new PermissionDialogCallback(this, 0));
    }

    @Override 
    public void onDestroy() {
        super.onDestroy();
        LogUtils.log("InternalPdfViewerActivity => onDestroy");
        // Matches the registration in onCreate.
        unregisterReceiver(this.internalReceiver);
        isActive = false;
    }

    public final ToolsViewModel getToolsViewModel() {
        // The first call creates the view model through the lazy holder; later calls return the
        // same instance.
        return (ToolsViewModel) this.toolsViewModel.getValue();
    }

    public final InternalViewerViewModel getMainViewModel() {
        return (InternalViewerViewModel) this.mainViewModel.getValue();
    }

    public final SharedPreferences getAppPreferences() {
        return (SharedPreferences) this.appPreferences.getValue();
    }

    /**
     * getClass() throws NullPointerException for a null activity. LogUtils.inputFilePath is set
     * before the pdfModel check, so it is updated even when the check throws.
     */
    public static final void openSplitPages(InternalPdfViewerActivity internalPdfViewerActivity, String inputFile) {
        internalPdfViewerActivity.getClass();
        LogUtils.inputFilePath = inputFile;
        Context context = internalPdfViewerActivity.binding.a().getContext();
        Intent intent = new Intent(context, SplitPagesActivity.class);
        intent.putExtra("from", "INTERNAL_PDF_VIEWER_ACTIVITY");
        PdfModel pdfModel = internalPdfViewerActivity.pdfModel;
        if (pdfModel != null) {
            intent.putExtra("id", pdfModel.getId());
            intent.putExtra("inputFile", inputFile);
            internalPdfViewerActivity.startActivity(intent);
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("pdfModel");
        throw null;
    }

    /**
     * The file path comes from pdfModel.get_data(); String.valueOf turns a null value into the
     * text "null".
     */
    public static final void protectPdf(InternalPdfViewerActivity internalPdfViewerActivity, String password) {
        PdfModel pdfModel = internalPdfViewerActivity.pdfModel;
        if (pdfModel != null) {
            kotlinx.coroutines.BuildersKt.launch$default(androidx.lifecycle.LifecycleOwnerKt.getLifecycleScope(internalPdfViewerActivity), kotlinx.coroutines.Dispatchers.getIO(), null, new ProtectPdfJob(internalPdfViewerActivity, String.valueOf(pdfModel.get_data()), password, null), 2, null);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("pdfModel");
            throw null;
        }
    }

    /**
     * Uses the passed pdfModel, not the activity's field, and stores the password before the job
     * starts.
     */
    public static final void decryptPdf(InternalPdfViewerActivity internalPdfViewerActivity, PdfModel pdfModel, String password) {
        internalPdfViewerActivity.password = password;
        kotlinx.coroutines.BuildersKt.launch$default(androidx.lifecycle.LifecycleOwnerKt.getLifecycleScope(internalPdfViewerActivity), kotlinx.coroutines.Dispatchers.getIO(), null, new DecryptPdfJob(internalPdfViewerActivity, String.valueOf(pdfModel.get_data()), password, pdfModel, null), 2, null);
    }

    public static final PageViewModel getPageViewModel(InternalPdfViewerActivity internalPdfViewerActivity) {
        return (PageViewModel) internalPdfViewerActivity.pageViewModel.getValue();
    }

    /**
     * Without storage permission, the request is made and shouldMerge is left unchanged; the grant
     * path in onRequestPermissionsResult then calls m3_2.r without checking it.
     */
    public final void checkPermissionAndOpen() {
        if (PermissionUtils.hasStoragePermission(this)) {
            if (this.shouldMerge) {
                m3_2.r(this, getToolsViewModel());
            }
            this.shouldMerge = false;
            openAllPdfs();
            return;
        }
        // 5698 is the request code handled in onRequestPermissionsResult
        PermissionUtils.requestStoragePermission(this, 5698);
    }

    /**
     * Created on first use through a synchronized lazy holder.
     */
    public final SharedPreferences.Editor getPreferencesEditor() {
        return (SharedPreferences.Editor) this.preferencesEditor.getValue();
    }
}
