package font2;

import render.FontBase;

/**
 * Serializable font data; the font itself is not serialized.
 */
public final class SerializedFont extends FontBase {

	private static final long serialVersionUID = 844695615201925138L;

	/**
	 * Transient, so after deserialization font is null until it is set again.
	 */
	public transient Font font;

	public int ascent;
	public int descent;
	public int leading;
}
