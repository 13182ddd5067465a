/*
 * Subtype of a_2 that DoubleCheckProvider.of takes as the delegate to wrap.
 */
package app.provider;

import Xg.a_2;

public interface DelegateProvider extends a_2 {}
