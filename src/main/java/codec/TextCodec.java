package codec;

import java.math.BigInteger;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public abstract class TextCodec {

    public static final byte[] alphabet = new byte[]{};

    public static final byte[] alphabetAlt = new byte[]{};

    /**
     * Table of the indices of each character in alphabet
     */
    public static final byte[] alphabetIndex = new byte[128];

    /**
     * Table of the indices of each character in alphabetAlt
     */
    public static final byte[] alphabetAltIndex = new byte[128];

    static {
        // initialise alphabet index
        Arrays.fill(alphabetIndex, (byte) - 1);
        for (int i = 0; i < alphabet.length; i++) {
            byte value = alphabet[i];
            if (value <= 0) {
                continue;
            }
            alphabetIndex[value] = (byte) i;
        }
        // initialise alternate alphabet index
        Arrays.fill(alphabetAltIndex, (byte) - 1);
        for (int i = 0; i < alphabetAlt.length; i++) {
            byte value = alphabetAlt[i];
            if (value <= 0) {
                continue;
            }
            alphabetAltIndex[value] = (byte) i;
        }
    }

    /**
     * ISO-8859-1 charset
     */
    public static final Charset latin1Charset = StandardCharsets.ISO_8859_1;

    /**
     * Encodes the first dataCodewords bytes: every complete group of six bytes
     * becomes five base-900 values, the remaining bytes one value each.
     *
     * @param dataCodewords number of bytes to encode
     * @param rectangular   current mode; a single byte in mode 0 gets the
     *                      leading value 913, a multiple of six bytes 924,
     *                      anything else 901
     * @param result        the resulting string
     * @param bytes         the data to encode
     */
    public static void encodeBytes(int dataCodewords, int rectangular, StringBuilder result, byte[] bytes) {
        if (dataCodewords == 1 && rectangular == 0) {
            result.append('\u0391');
        } else if (dataCodewords % 6 == 0) {
            result.append('\u039c');
        } else {
            result.append('\u0385');
        }

        // now set data characters
        int i = 0;
        // if we can do 6-byte datasets, encode as many as possible
        if (dataCodewords >= 6) {
            char[] baseTerm = new char[5];
            // how many complete datasets can we encode?
            while ((dataCodewords - i) >= 6) {
                // now extract 6 byte values
                long t = 0;
                for (int j = 0; j < 6; j++) {
                    t = (t << 8) + (bytes[i + j] & 0xff);
                }
                // figure out the base 900 digits
                for (int j = 0; j < 5; j++) {
                    baseTerm[j] = (char) (t % 900);
                    t /= 900;
                }
                // output them
                for (int j = 4; j >= 0; j--) {
                    result.append(baseTerm[j]);
                }
                // and move along
                i += 6;
            }
        }
        for (; i < dataCodewords; i++) {
            result.append((char) (bytes[i] & 0xff));
        }
    }

    /**
     * Encodes nrdigits decimal digits of msg, starting at startPos, in groups
     * of up to 44 digits; each group is prefixed with a 1 and written as
     * base-900 values.
     *
     * @param startPos the position when the method was invoked
     * @param nrdigits remaining number of numeric values
     * @param msg      the data value string
     * @param result   the resulting string
     */
    public static void encodeDigits(int startPos, int nrdigits, String msg, StringBuilder result) {
        int base = 900;
        StringBuilder buffer = new StringBuilder(nrdigits / 3 + 1);
        int current = 0;
        int c;

        BigInteger bbase = BigInteger.valueOf(base);
        BigInteger zero = BigInteger.valueOf(0);

        while (current < nrdigits) {
            buffer.setLength(0);
            c = Math.min(44, nrdigits - current);
            BigInteger digits = new BigInteger("1" + msg.substring(startPos + current, startPos + current + c));
            do {
                BigInteger bi = digits.mod(bbase);
                int v = bi.intValue();
                buffer.append((char) v);
            } while (!(digits = digits.divide(bbase)).equals(zero));
            // now reverse the bytes
            for (int i = buffer.length() - 1; i >= 0; i--) {
                result.append(buffer.charAt(i));
            }
            current += c;
        }
    }

    /**
     * Encodes textrem characters of msg, starting at startPos, as pairs of
     * base-30 values.
     *
     * @param msg      the data value string
     * @param startPos the position when the method was invoked
     * @param textrem  remaining number of data string values
     * @param result   the resulting string
     * @param mode     the starting submode: 0 upper alpha, 1 lower alpha,
     *                 2 alphabet table, any other value alternate table
     * @return the submode after the last character
     */
    public static int encodeText(String msg, int startPos, int textrem, StringBuilder result, int mode) {
        StringBuilder buffer = new StringBuilder(textrem);
        byte c;

        int current = 0;
        while (true) {
            int pos = startPos + current;
            char ch = msg.charAt(pos);
            // a "continue" switches the submode and handles the same character again
            switch (mode) {
                case 0: /* upper alpha */
                    if (isUpperAlpha(ch)) {
                        // SP 26, letters 0-25
                        buffer.append(ch == ' ' ? (char) 26 : (char) (ch - 65));
                    } else if (isLowerAlpha(ch)) {
                        buffer.append((char) 27);
                        mode = 1;
                        continue;
                    } else if (alphabetIndex[ch] != -1) {
                        buffer.append((char) 28);
                        mode = 2;
                        continue;
                    } else {
                        buffer.append((char) 29);
                        buffer.append((char) alphabetAltIndex[ch]);
                    }
                    break;
                case 1: /* lower alpha */
                    if (isLowerAlpha(ch)) {
                        // SP 26, letters 0-25
                        buffer.append(ch == ' ' ? (char) 26 : (char) (ch - 97));
                    } else if (isUpperAlpha(ch)) {
                        // a single upper case letter without leaving the submode
                        buffer.append((char) 27);
                        buffer.append((char) (ch - 65));
                    } else if (alphabetIndex[ch] != -1) {
                        buffer.append((char) 28);
                        mode = 2;
                        continue;
                    } else {
                        buffer.append((char) 29);
                        buffer.append((char) alphabetAltIndex[ch]);
                    }
                    break;
                case 2: /* alphabet table */
                    if ((c = alphabetIndex[ch]) != -1) {
                        buffer.append((char) c);
                    } else if (isUpperAlpha(ch)) {
                        buffer.append((char) 28);
                        mode = 0;
                        continue;
                    } else if (isLowerAlpha(ch)) {
                        buffer.append((char) 27);
                        mode = 1;
                        continue;
                    } else if ((pos + 1 < textrem) && (alphabetAltIndex[msg.charAt(pos + 1)] != -1)) {
                        buffer.append((char) 25);
                        mode = 3;
                        continue;
                    } else {
                        buffer.append((char) 29);
                        buffer.append((char) alphabetAltIndex[ch]);
                    }
                    break;
                default: /* alternate alphabet table */
                    if ((c = alphabetAltIndex[ch]) == -1) {
                        buffer.append((char) 29);
                        mode = 0;
                        continue;
                    }
                    buffer.append((char) c);
                    break;
            }
            current++;
            if (current >= textrem) {
                break;
            }
        }
        // now perform the textual compaction
        int x;
        int y;
        int i = 0;
        int length = buffer.length();
        for (; i < length; i++) {
            if (i % 2 != 0) {
                x = buffer.charAt(i);
                y = buffer.charAt(i - 1);
                int result11 = (30 * y) + x;
                result.append((char) result11);
            }
        }
        // if the last value has no partner, pair it with 29
        if (length % 2 != 0) {
            result.append((char) ((30 * buffer.charAt(i - 1)) + 29));
        }
        return mode;
    }

    public static boolean isLowerAlpha(char c) {
        return c == ' ' || c >= 'a' && c <= 'z';
    }

    public static boolean isUpperAlpha(char c) {
        return c == ' ' || c >= 'A' && c <= 'Z';
    }

}
