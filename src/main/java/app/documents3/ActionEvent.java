/*
 * Defines ten fixed browser actions as shared instances of one class. The class has no fields and
 * does not override equals, so two actions match only when they are the same object. Code
 * therefore compares against these constants, such as ActionEvent.SelectAll, and never against a
 * fresh instance.
 */
package app.documents3;

import y5.DocumentBrowserAction;

public final class ActionEvent extends DocumentBrowserAction {

    public static final ActionEvent ClearSelection;
    public static final ActionEvent DeleteSelection;
    public static final ActionEvent DismissDialog;
    public static final ActionEvent MoveSelection;
    public static final ActionEvent OpenDocument;
    public static final ActionEvent RenameDocument;
    public static final ActionEvent SelectAll;
    public static final ActionEvent ShareSelection;
    public static final ActionEvent ShowDocuments;
    public static final ActionEvent ShowFolders;

    /**
     * The constructor is public, so a call to new ActionEvent() makes an object that equals none
     * of the ten constants.
     */
    public ActionEvent() {
    }

    static {
        // The constants are built in a different order from their declarations, which has no
        // effect because each one is independent.
        ShowFolders = new ActionEvent();
        ShowDocuments = new ActionEvent();
        ClearSelection = new ActionEvent();
        SelectAll = new ActionEvent();
        DeleteSelection = new ActionEvent();
        MoveSelection = new ActionEvent();
        ShareSelection = new ActionEvent();
        RenameDocument = new ActionEvent();
        OpenDocument = new ActionEvent();
        DismissDialog = new ActionEvent();
    }
}
