/*
 * Singleton Dismiss event, a HomeUiEvent shared through its INSTANCE constant.
 */
package app.documents4;

/**
 * Dismiss action.
 */
public final class Dismiss extends HomeUiEvent {
    public static final Dismiss INSTANCE = new Dismiss();
}
