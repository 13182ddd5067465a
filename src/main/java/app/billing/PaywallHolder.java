/*
 * Holds one shared Koin module, built from a ResultTransform created with 20.
 */
package app.billing;

import app.ads2.MathUtils;
import app.splash.ResultTransform;

import zl.KoinModule;

public abstract class PaywallHolder {

    public static final KoinModule lazyPaywall = MathUtils.createModule(new ResultTransform(20));
}
