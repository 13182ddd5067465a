package font;

/**
 * A range of characters mapped to consecutive glyph indices starting at offset.
 */
public final class CharRange {
	public final char start;
	/**
	 * Left mutable so a range can be widened after creation; start and offset stay fixed.
	 */
	public char end;	// inclusive
	public final int offset;

	public CharRange(final char start, final char end, final int offset) {
		this.start = start;
		this.end = end;
		this.offset = offset;
	}
}
