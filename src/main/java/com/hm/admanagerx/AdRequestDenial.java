/*
 * Common base type for the reasons an ad request is refused; it declares no members.
 */
package com.hm.admanagerx;

public abstract class AdRequestDenial {
}
