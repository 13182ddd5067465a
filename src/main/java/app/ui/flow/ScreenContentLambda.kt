/*
 * Holds every argument of one TextFieldSupport.content call and forwards them all, with the
 * composer it is given, each time it is invoked.
 */
package app.ui.flow

import V.m1_2

class ScreenContentLambda(
    val `$receiver`: l0.r_2,
    val `$state`: T0.f_2,
    val `$scope`: m1_2,
    val `$enabled`: Boolean,
    val `$onLearnClick`: Function0<Unit>,
    val `$contentPadding`: T0.J_2,
    val `$isLandscape`: Int,
    val `$useGrid`: Boolean,
    val `$gridState`: Int,
    val `$listState`: Int,
    val `$modifier`: Y0.t_2,
    val `$viewMode`: Function1<*, *>,
    val `$changed`: Int,
    val `$default`: Int
) : Function2<Z.l_2, Int, Unit> {
    override operator fun invoke(composer: Z.l_2, changed: Int) {
        // Bit 0 of $changed is set before Z.d_2.T gets it (4 becomes 5, 5 stays 5), $default is
        // passed through Z.d_2.T unchanged, and the changed argument of invoke is not used.
        TextFieldSupport.content(
            `$receiver`,
            `$state`,
            `$scope`,
            `$enabled`,
            `$onLearnClick`,
            `$contentPadding`,
            `$isLandscape`,
            `$useGrid`,
            `$gridState`,
            `$listState`,
            `$modifier`,
            `$viewMode`,
            composer,
            Z.d_2.T(`$changed` or 1),
            Z.d_2.T(`$default`)
        )
    }
}
