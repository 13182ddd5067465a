package callbacks

/**
 * The viewers' callbacks that only have to be there (R8 merged them into one class, numbered as
 * the callers number them): the outside viewer's back and native ads' loads (13, 12), its
 * consent-after-viewer step (11) and the lock dialog's cancel (29). Each takes what its caller
 * hands it (nothing, the ad or the typed text) and has nothing more to do.
 */
class IndexedCallback(val owner: Any?, val kind: Int) : () -> Unit, (Any?) -> Unit {
    constructor(kind: Int) : this(null, kind)

    override fun invoke() = Unit

    override fun invoke(value: Any?) = Unit
}
