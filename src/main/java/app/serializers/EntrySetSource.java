/*
 * Exposes a raw Set of entries held by the implementing object.
 */
package app.serializers;

import java.util.Set;

public interface EntrySetSource {
	Set getEntries();
}
