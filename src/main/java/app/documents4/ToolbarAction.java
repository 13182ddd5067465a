/*
 * Fixed set of argument-free intents, one shared constant per toolbar or Home-list action, all of
 * the same class. The class declares no fields and no equals of its own, so the constants carry no
 * data and are told apart by reference, for example with ==.
 */
package app.documents4;

import intent.DocumentsIntent;

/**
 * Represents an action that can be triggered from the toolbar.
 */
public final class ToolbarAction extends DocumentsIntent {
    public static final ToolbarAction PrimaryAction = new ToolbarAction();
    public static final ToolbarAction OpenUrl = new ToolbarAction();
    public static final ToolbarAction OpenSettings = new ToolbarAction();
    public static final ToolbarAction OpenPdfScanner = new ToolbarAction();
    public static final ToolbarAction OpenSignDocument = new ToolbarAction();
    public static final ToolbarAction OpenAirSignature = new ToolbarAction();
    public static final ToolbarAction OpenQrReader = new ToolbarAction();
    public static final ToolbarAction OpenWatermark = new ToolbarAction();
    public static final ToolbarAction OpenImageToPdf = new ToolbarAction();

    /** The Home lists' own actions (HomeViewModel.onAction). */
    public static final ToolbarAction ClearSelection = new ToolbarAction();
    /**
     * Each action needs its own constant here, because no two constants share an instance and a
     * reference comparison then matches exactly one.
     */
    public static final ToolbarAction LoadDocuments = new ToolbarAction();
    public static final ToolbarAction RefreshPdfs = new ToolbarAction();
    public static final ToolbarAction RefreshFavorites = new ToolbarAction();
    public static final ToolbarAction RefreshCurrentPage = new ToolbarAction();
    public static final ToolbarAction SelectAll = new ToolbarAction();
    public static final ToolbarAction DeselectAll = new ToolbarAction();
    public static final ToolbarAction GridToggle = new ToolbarAction();
    public static final ToolbarAction RenameModeTrigger = new ToolbarAction();
    public static final ToolbarAction ConsumeHomeReturnSignal = new ToolbarAction();
}
