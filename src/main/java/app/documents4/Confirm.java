/*
 * Singleton Confirm event, a HomeUiEvent shared through its INSTANCE constant.
 */
package app.documents4;

/**
 * Confirm action.
 */
public final class Confirm extends HomeUiEvent {
    public static final Confirm INSTANCE = new Confirm();
}
