/*
 * Holds one untyped ConcurrentHashMap that threads can share as a cache.
 */
package app.serializers;

import java.util.concurrent.ConcurrentHashMap;

public final class SerializerCache {
	public final ConcurrentHashMap cache = new ConcurrentHashMap();
}
