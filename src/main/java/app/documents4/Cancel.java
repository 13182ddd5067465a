/*
 * Singleton Cancel event, a HomeUiEvent shared through its INSTANCE constant.
 */
package app.documents4;

/**
 * Cancel action.
 */
public final class Cancel extends HomeUiEvent {
    public static final Cancel INSTANCE = new Cancel();
}
