/*
 * Exposes one shared initial-state value, obtained through MathUtils.lazy with
 * LazyThreadSafetyMode.NONE, so its creation takes no lock.
 */
package app.core2;

import kotlin.LazyThreadSafetyMode;

import app.ads2.MathUtils;

public abstract class Defaults {

    public static final Object initialState = MathUtils.lazy(LazyThreadSafetyMode.NONE, DefaultsLambdas.initialStateFactory);

}
