/*
 * Decodes a simple glyph outline lazily, guarded by the inherited loaded flag and lock so that
 * concurrent callers parse only once. parse finds the instruction count, flag area and point
 * count, then runs readCoordinates twice. The first pass measures the flag and x areas, and the
 * second decodes values once the x and y start offsets are known. Between the passes it builds
 * contourEnds. toString calls parse and lists every contour's points.
 */
package app.font.glyf;

import app.text.MessageFormatter;

public final class ParsedGlyph extends GlyphHeader {
    public int instructionBytes;
    public int pointCount;
    /**
     * Set to 10 + 2*contourCount + 2 + instructionBytes, the byte position where the flags begin.
     */
    public int flagsOffset;
    public int xOffset;
    public int yOffset;
    public int[] xCoords;
    public int[] yCoords;
    public boolean[] onCurve;
    /**
     * Bytes taken by flags, counting each repeat-count byte; set by readCoordinates.
     */
    public int flagsLength;
    /**
     * Counts x bytes only; y bytes are counted during the pass but not kept.
     */
    public int coordLength;
    /**
     * Has length contourCount+1, with entry 0 equal to 0; contour k spans points contourEnds[k]
     * through contourEnds[k+1]-1.
     */
    public int[] contourEnds ;

    @Override
    public final String toString() {
        // Loads the points before printing; after the first load, each later parse call returns at
        // once.
        parse();
        StringBuilder sb = new StringBuilder(super.toString());
        parse();
        sb.append("\tinstruction bytes = " + instructionBytes + "\n");
        int i = 0;
        while (true) {
            int contours = contourCount;
            if (i >= contours) {
                return sb.toString();
            }
            int j = 0;
            while (true) {
                int points;
                parse();
                if (i >= contours) {
                    points = 0;
                } else {
                    int[] iArr = contourEnds;
                    // The point count of contour i is the gap between neighboring contourEnds
                    // entries.
                    int i2 = iArr[i + 1];
                    points = i2 - iArr[i];
                }
                if (j >= points) {
                    break;
                }
                StringBuilder s = MessageFormatter.build(i, "\t", ":", j, " = [");
                parse();
                // Points are stored flat across all contours, so point j of contour i sits at
                // contourEnds[i] + j.
                s.append(xCoords[contourEnds[i] + j]);
                s.append(", ");
                parse();
                s.append(yCoords[contourEnds[i] + j]);
                s.append(", ");
                parse();
                s.append(onCurve[contourEnds[i] + j]);
                s.append("]\n");
                sb.append(s.toString());
                j++;
            }
            i++;
        }
    }

    public final void parse() {
        if (loaded) {
            return;
        }
        // This second check inside the lock stops a thread that was waiting from parsing again.
        synchronized (lock) {
            if (loaded) {
                return;
            }
            int i = b_4.e();
            int l = 0;
            // An empty record gets zero layout values and no point arrays.
            if (i == 0) {
                instructionBytes = 0;
                pointCount = 0;
                flagsOffset = 0;
                xOffset = 0;
                yOffset = 0;
                return;
            }
            // Read at contourCount*2+10; with 2 contours that is offset 14, and flags then start
            // at 16 plus instructionBytes.
            instructionBytes = b_4.l(contourCount * 2 + 10);
            flagsOffset = (contourCount + 1) * 2 + 10 + instructionBytes;
            // One more than the value in the last two-byte slot before the instruction count; with
            // 2 contours that slot is offset 12.
            pointCount = b_4.l(((contourCount - 1) * 2) + 10) + 1;
            xCoords = new int[pointCount];
            yCoords = new int[pointCount];
            onCurve = new boolean[pointCount];
            // first pass only measures the flag and x-coordinate areas
            readCoordinates(false);
            // x values start right after the flags and y values after the x bytes, which is why
            // the measuring pass must run first.
            xOffset = flagsOffset + flagsLength;
            yOffset = xOffset + coordLength;
            contourEnds = new int[contourCount + 1];
            contourEnds[0] = 0;
            while (true) {
                int ot = contourEnds.length - 1;
                if (l >= ot) {
                    break;
                }
                // Each stored value plus one is where the next contour starts; values 3 and 7 give
                // contourEnds {0, 4, 8}.
                contourEnds[l + 1] = b_4.l((l * 2) + 10) + 1;
                l++;
            }
            // The decoding pass depends on xOffset and yOffset being set above.
            readCoordinates(true);
            b_4.e();
            // Set last and inside the lock, so a reader that sees true also sees the filled
            // arrays.
            loaded = true;
        }
    }

    /**
     * Walks the flags and coordinate bytes; values are stored only when {@code z} is set.
     * Flag bits: 1 on curve, 2/4 one-byte x/y, 8 repeat, 16/32 sign or same-as-previous for x/y.
     */
    public final void readCoordinates(boolean z) {
        // i counts flag bytes read, i2 the repeats left for the current flag, i3 and yBytes the x
        // and y bytes used, and l holds the current flag.
        int i = 0;
        int i2 = 0;
        int i3 = 0;
        int yBytes = 0;
        int l = 0;
        for (int i4 = 0; i4 < pointCount; i4++) {
            // A new flag byte is read only when no repeats remain. With bit 8 set, the next byte
            // is a repeat count, so flag 26 followed by 2 covers three points and advances i by 2.
            if (i2 == 0) {
                l = b_4.i(flagsOffset + i);
                if ((l & 8) == 8) {
                    i2 = b_4.i(flagsOffset + i + 1);
                    i += 2;
                } else {
                    i++;
                }
            } else {
                i2--;
            }
            if (z){
                onCurve[i4] = (l & 1) == 1;
            }
            int i6 = l & 2;
            if (i6 == 2) {
                if (z) {
                    xCoords[i4] = b_4.i(xOffset + i3);
                    int[] iArr = xCoords;
                    // The one-byte magnitude becomes negative unless bit 16 is set.
                    int i7 = iArr[i4] * ((l & 16) == 16 ? 1 : -1);
                    iArr[i4] = i7;
                }
                i3++;
            } else if ((l & 16) != 16) {
                if (z) {
                    xCoords[i4] = b_4.h(xOffset + i3);
                }
                i3 += 2;
            }
            if (z){
                // Values are deltas, and adding the previous position turns them into positions;
                // deltas 10 and -3 give 10 and 7.
                if (i4 > 0) {
                    int[] iArr = xCoords;
                    int l2 = iArr[i4] + iArr[i4 - 1];
                    iArr[i4] = l2;
                }
            }
            // y uses the same scheme with bits 4 and 32.
            if ((l & 4) == 4) {
                if (z) {
                    int[] iArr = yCoords;
                    iArr[i4] = b_4.i(yOffset + yBytes);
                    iArr = yCoords;
                    int l2 = iArr[i4] * ((l & 32) == 32 ? 1 : -1);
                    iArr[i4] = l2;
                }
                yBytes++;
            } else if ((l & 32) != 32) {
                if (z) {
                    yCoords[i4] = b_4.h(yOffset + yBytes);
                }
                yBytes += 2;
            }
            if (z) {
                if (i4 > 0) {
                    int[] iArr = yCoords;
                    int l2 = iArr[i4] + iArr[i4 - 1];
                    iArr[i4] = l2;
                }
            }
        }
        // Only the flag and x byte counts are kept, and parse uses them to derive xOffset and
        // yOffset.
        flagsLength = i;
        coordLength = i3;
    }

    public ParsedGlyph(h8.d_2 payload, int offset, int length, int typeValue) {
        super(payload, offset, length, typeValue);
    }
}
