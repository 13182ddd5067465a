/*
 * Converts paired start and end byte sequences into unsigned int arrays of equal length.
 */
package font;

/**
 * class to hold ranges and values of bytes in a byte-range
 */
public final class ByteRange {
	public int length = 0;
	public final int[] starts;
	public final int[] ends;

	public ByteRange(byte[] start, byte[] end) {
		if (start.length != end.length) {
			// A one-byte zero start widens to zeros, e.g. start {0}, end {0x12,0x34} gives starts
			// {0,0}.
			if (start.length == 1 && start[0] == 0) {
				start = new byte[end.length];
			} else
				throw new IllegalArgumentException
				("The start and the end values must not have different lengths.");
		}
		int i;
		this.starts = new int[start.length];
		this.ends = new int[end.length];
		for (i = 0; i < start.length; i++)
			this.starts[i] = start[i] & 0xff;
		for (i = 0; i < end.length; i++)
			this.ends[i] = end[i] & 0xff;
		this.length = end.length;
	}
}
