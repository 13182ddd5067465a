package font2;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;

/**
 * Utility class needed for internal cache of loaded fonts.
 */
public final class FontCacheEntry extends SoftReference<Font> {
	/** Key for identifying {@code Font} objects in cache. */
	public final String key;

	/**
	 * Create instance of {@code FontCacheEntry}.
	 * 
	 * @param key
	 *            cache key
	 * @param font
	 *            corresponding {@code Font} object
	 * @param queue
	 *            reference queue
	 */
	public FontCacheEntry(String key, Font font, ReferenceQueue queue) {
		// The font is held softly, so it can be collected under memory pressure and the entry then
		// enqueued. The key remains to find that stale entry.
		super(font, queue);
		this.key = key;
	}
}
