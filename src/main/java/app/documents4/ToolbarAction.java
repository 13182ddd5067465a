package app.documents4;

import app.scanner.reminder.UtilityReminderHelper;

/**
 * Represents an action that can be triggered from the toolbar.
 */
public final class ToolbarAction extends UtilityReminderHelper {
    /**
     * This class declares no fields, so these constants are told apart by reference. Compare
     * against these shared instances.
     */
    public static final ToolbarAction PrimaryAction = new ToolbarAction();
    public static final ToolbarAction OpenUrl = new ToolbarAction();
    public static final ToolbarAction OpenSettings = new ToolbarAction();
    public static final ToolbarAction OpenPdfScanner = new ToolbarAction();
    public static final ToolbarAction OpenSignDocument = new ToolbarAction();
    public static final ToolbarAction OpenAirSignature = new ToolbarAction();
    public static final ToolbarAction OpenQrReader = new ToolbarAction();
    public static final ToolbarAction OpenWatermark = new ToolbarAction();
    public static final ToolbarAction OpenImageToPdf = new ToolbarAction();
}
