/*
 * Scrambles text into a Base64 string and restores it. encode shifts each letter or digit by an
 * amount derived from the sine of its position, appends one to five random lowercase letters after
 * it, then Base64-encodes the UTF-8 bytes. decode2 reverses the shifts and skips the padding,
 * using the same position-based counts. Because the padding is random, encoding the same text
 * twice gives different output, yet both decode to the same text.
 */
package com.solletro.common;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;

public final class TextCodec {

    private static final SecureRandom random = new SecureRandom();

    private TextCodec() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }

    public static String encode(String inputText) {
        StringBuilder encoded = new StringBuilder();

        for (int i = 0; i < inputText.length(); i++) {
            char c = inputText.charAt(i);
            // Position 0 has sine 0, so the letter shift, digit shift and padding count are all 1:
            // "a" becomes "b" followed by one random letter.
            char shiftedChar = encodeChar(c, i);

            encoded.append(shiftedChar);

            // Add random padding (letters)
            int padLength = paddingCount(i);
            for (int j = 0; j < padLength; j++) {
                encoded.append(randomLetter());
            }
        }

        String base64 = Base64.getEncoder().encodeToString(encoded.toString().getBytes(StandardCharsets.UTF_8));
        return base64;
    }

    private static char randomLetter() {
        return (char) ('a' + random.nextInt(26));
    }

    public static String decode2(String encoded) {
        // Input that is not valid Base64 makes the decoder throw IllegalArgumentException.
        byte[] decodedBytes = Base64.getDecoder().decode(encoded);

        String decodedStr = new String(decodedBytes, StandardCharsets.UTF_8);
        StringBuilder decoded = new StringBuilder();

        // index counts original characters while i walks the scrambled string; adding padLen, then
        // the loop's own increment, lands i on the next shifted character.
        int index = 0;
        for (int i = 0; i < decodedStr.length(); i++) {
            char ch = decodedStr.charAt(i);
            decoded.append(decodeChar(ch, index));

            // Skip padding characters
            int padLen = paddingCount(index);
            i += padLen;
            index++;
        }

        return decoded.toString();
    }

    private static char encodeChar(char c, int i) {
        // Shifts fall in 1..26 and 1..10, and a shift of 26 or 10 leaves the character as it was.
        // At i = 1 the sine is about 0.841, giving letterShift 22 and digitShift 8. These formulas
        // must stay identical in decodeChar.
        int letterShift = 1 + Math.abs((int) (Math.sin(i) * 25)) % 26;
        int digitShift = 1 + Math.abs((int) (Math.sin(i) * 9)) % 10;

        if (c >= '0' && c <= '9') {
            return (char) ('0' + (c - '0' + digitShift) % 10);
        } else if (c >= 'a' && c <= 'z') {
            return (char) ('a' + (c - 'a' + letterShift) % 26);
        } else if (c >= 'A' && c <= 'Z') {
            return (char) ('A' + (c - 'A' + letterShift) % 26);
        } else {
            return c; // symbols unchanged
        }
    }

    private static char decodeChar(char c, int i) {
        int letterShift = 1 + Math.abs((int) (Math.sin(i) * 25)) % 26;
        int digitShift = 1 + Math.abs((int) (Math.sin(i) * 9)) % 10;

        if (c >= '0' && c <= '9') {
            // Adding 10 or 26 before the modulo keeps the value non-negative, since Java's % keeps
            // the sign of a negative left side.
            return (char) ('0' + (c - '0' - digitShift + 10) % 10);
        } else if (c >= 'a' && c <= 'z') {
            return (char) ('a' + (c - 'a' - letterShift + 26) % 26);
        } else if (c >= 'A' && c <= 'Z') {
            return (char) ('A' + (c - 'A' - letterShift + 26) % 26);
        } else {
            return c;
        }
    }

    private static int paddingCount(int i) {
        // At i = 1, 0.841 * 4 truncates to 3, so four padding letters follow that character.
        return 1 + Math.abs((int) (Math.sin(i) * 4)) % 5; // 1–5, derived from the position
    }

}
