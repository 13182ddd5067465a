/*
 * A singleton FolderEvent2 with no data, meant to be used through INSTANCE.
 */
package app.documents3;

public final class ClearEvent extends FolderEvent2 {

    public static final ClearEvent INSTANCE = new ClearEvent();
}
