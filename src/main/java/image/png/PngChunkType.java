/*
 * PNG chunk types. Each constant packs its four-letter name big-endian into typeCode, so for IHDR
 * the 'I' lands in the top byte.
 */
package image.png;

public enum PngChunkType {
	IHDR,
	PLTE,
	IDAT,
	IEND,
	tRNS,
	cHRM,
	gAMA,
	iCCP,
	sBIT,
	sRGB,
	tEXt,
	zTXt,
	iTXt,
	bKGD,
	hIST,
	pHYs,
	sPLT,
	tIME;

	public final int typeCode;
	public final byte[] nameBytes;

	PngChunkType() {
		char[] values = name().toCharArray();
		nameBytes = name().getBytes();
		typeCode =
				((values[0] & 0xFF) << 24) |
				((values[1] & 0xFF) << 16) |
				((values[2] & 0xFF) << 8) |
				(values[3] & 0xFF);
	}
}
