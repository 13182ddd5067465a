package font;

import java.util.ArrayList;
import java.util.HashMap;

public final class FontTable {
	public String name = null;
	public String subfamily = null;
	public String fullName = null;
	public int type = 0;
	public int padding = 4;

	public final ArrayList tags = new ArrayList<>();
	// code -> string
	public final HashMap stringsByCode = new HashMap<>();
	public final HashMap dataByKey = new HashMap<>();

	public int glyphCount;
	public final HashMap glyphCache = new HashMap<>();
	public final ArrayList ranges = new ArrayList<>();

	/**
	 * Bytes pack big-endian into an int code, so only the last four bytes count; {0x01, 0xFF}
	 * gives 511.
	 */
	public final void putEntry(final String focus, final byte[] contents) {
		this.dataByKey.put(focus, contents.clone());
		int code = 0;
		for (int i = 0, end = contents.length; i < end; i++) {
			// hack to get bytes as unsigned
			code = (code << 8) | ((contents[i] + 256) % 256);
		}
		this.stringsByCode.put(code, focus);
		if (!" ".equals(focus)) {
		}
	}

	/**
	 * Reads the first len bytes big-endian; {0x12, 0x34} with len 2 gives 4660, and len beyond the
	 * array throws.
	 */
	public static int readBigEndian(final int len, final byte[] data) {
		int value = 0;
		for (int i = 0; i < len; i++) {
			value = (value << 8) | (data[i] & 0xFF);
		}
		return value;
	}

	/** Gets the glyph index for a character, or 0 if no range maps it. */
	public final int glyphIndex(final int unicode) {
		int retValue;
		// A cached value is returned as is, without checking the ranges.
		final Integer cacheValue = (Integer) this.glyphCache.get(unicode);
		if (cacheValue != null) {
			retValue = cacheValue.intValue();
		} else {
			retValue = 0;
			// Codes above 0xFFFF are compared in full against the ranges.
			final int ch = unicode;
			for (int i = 0, max = ranges.size(); i < max; i++) {
				final CharRange range = (CharRange) ranges.get(i);
				int index = -1;
				if (range.start <= ch && ch <= range.end) {
					// First matching range wins; with start 'A', offset 3, the character 'C' gives
					// 67 - 65 + 3 = 5.
					index = ch - range.start + range.offset;
				}
				if (index != -1) {
					retValue = index;
					break;
				}
			}
		}
		return retValue;
	}

	/** Returns the font name. */
	@Override
	public String toString() {
		return this.name;
	}
}
