package app.background

/**
 * Written: the common base of the editor's two intent bases (`D5.ViewModelAction`, `app.base.Action`),
 * the source type that `app.editor2.StateReducer`/`ListStateReducer` cast to each action.
 */
abstract class EditorBackground
