/*
 * Constant holder; implementing classes can use signature without qualifying it.
 */
package image.png;

import bytes.ImmutableBytes;

public interface PngConstants {
	// PNG file signature
	ImmutableBytes signature = new ImmutableBytes(
			new byte[]{-119, 80, 78, 71, 13, 10, 26, 10});
}
