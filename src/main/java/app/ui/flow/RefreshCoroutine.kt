package app.ui.flow

/**
 * Suspend block that runs R.l_2, built from repository, through wh.F_2.m.
 */
class RefreshCoroutine(val repository: R.m_2) : suspend (wh.D_2) -> Unit {

    override suspend fun invoke(scope: wh.D_2) {
        wh.F_2.m(R.l_2(this.repository, null))
    }
}
