import java.math.BigDecimal;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;

/**
 * Decodes field values by type. The parse methods take a field's hex text (dictionary mode);
 * the matchesType and convertType methods take its raw value, one char per byte (scan mode).
 */
class StringCodec {
    private static final String DIGITS64 =
        "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
    private static final int[] MONTH_DAYS = {31, 29, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};

    /** NUMBER: plain decimal text, or null. */
    static String parseNumber(String hex) {
        LineDecoder decoder = new LineDecoder();
        if (!decoder.decodeHexNumber(hex) || !matchesType2(new String(DecodeOptions.toBytes(hex), StandardCharsets.ISO_8859_1))) {
            return null;
        }
        return decoder.getResult();
    }

    /** DATE (7 bytes), TIMESTAMP (11 bytes) or TIMESTAMP_TZ (13 bytes), or null. */
    static String parseDateTime(String hex) {
        int length = hex.length() / 2;
        if (hex.length() % 2 != 0 || (length != 7 && length != 11 && length != 13)) {
            return null;
        }
        LineDecoder decoder = new LineDecoder();
        if (!decoder.formatDateTime(hex.substring(0, 14))) {
            return null;
        }
        String text = decoder.getResult();
        if (length == 7) {
            return text;
        }
        byte[] bytes = DecodeOptions.toBytes(hex);
        String fraction = fraction(bytes);
        if (fraction == null) {
            return null;
        }
        // the fraction follows the seconds, before the era
        int era = text.lastIndexOf(' ');
        text = text.substring(0, era) + fraction + text.substring(era);
        if (length == 11) {
            return text;
        }
        String zone = zone(bytes);
        return zone == null ? null : text + zone;
    }

    /** BINARY_FLOAT (4 bytes), or null. */
    static String parseBinaryFloat(String hex) {
        if (hex.length() != 8) {
            return null;
        }
        float value = Float.intBitsToFloat((int) sortableBits(DecodeOptions.toBytes(hex)));
        return Float.isNaN(value) || Float.isInfinite(value) ? String.valueOf(value) : plain(Float.toString(value));
    }

    /** BINARY_DOUBLE (8 bytes), or null. */
    static String parseBinaryDouble(String hex) {
        if (hex.length() != 16) {
            return null;
        }
        double value = Double.longBitsToDouble(sortableBits(DecodeOptions.toBytes(hex)));
        return Double.isNaN(value) || Double.isInfinite(value) ? String.valueOf(value) : plain(Double.toString(value));
    }

    /** ROWID (10 bytes: object id, page address, row slot) as OOOOOOFFFBBBBBBRRR, or null. */
    static String parseRowid(String hex) {
        if (hex.length() != 20) {
            return null;
        }
        String address = hex.substring(8, 16);
        return base64(Long.parseLong(hex.substring(0, 8), 16), 6)
            + base64(DecodeOptions.partitionOf(address, false), 3)
            + base64(DecodeOptions.pageOf(address, false), 6)
            + base64(Long.parseLong(hex.substring(16), 16), 3);
    }

    /** NVARCHAR2: UTF-16BE text, or null. */
    static String parseNvarchar(String hex) {
        if (hex.length() % 4 != 0) {
            return null;
        }
        return decode(DecodeOptions.toBytes(hex), "UTF-16BE");
    }

    /** VARCHAR2: the value decodes as printable text in the charset and is no NUMBER. */
    static boolean matchesType1(String raw) {
        return convertType1(raw) != null;
    }

    /** NUMBER: a valid base-100 encoding. */
    static boolean matchesType2(String raw) {
        int length = raw.length();
        if (length == 0 || length > 21) {
            return false;
        }
        int header = raw.charAt(0);
        if (header == 0x80) {
            return length == 1;
        }
        boolean negative = header < 0x80;
        int last = length;
        if (negative && raw.charAt(length - 1) == 0x66) {
            last = length - 1;
        } else if (negative && length < 21) {
            // fewer than 20 digits end with the terminator
            return false;
        }
        if (last < 2) {
            return false;
        }
        for (int i = 1; i < last; i++) {
            int b = raw.charAt(i);
            if (negative ? (b < 2 || b > 101) : (b < 1 || b > 100)) {
                return false;
            }
        }
        // the first and the last digit are never zero
        int zero = negative ? 101 : 1;
        return raw.charAt(1) != zero && raw.charAt(last - 1) != zero;
    }

    /** CLOB locator: 00 54 00 01, kind byte 1. */
    static boolean matchesType112(String raw) {
        return locatorKind(raw) == 1;
    }

    /** BLOB locator: 00 54 00 01, kind byte 2. */
    static boolean matchesType113(String raw) {
        return locatorKind(raw) == 2;
    }

    /** NVARCHAR2: UTF-16BE printable text. */
    static boolean matchesType10000(String raw) {
        return convertType10000(raw) != null;
    }

    static String convertType1(String raw) {
        // a short value that is a valid NUMBER counts as one, not as text
        if (raw.length() < 21 && matchesType2(raw)) {
            return null;
        }
        return printable(decode(raw.getBytes(StandardCharsets.ISO_8859_1), AppSettings.charset));
    }

    static String convertType2(String raw) {
        return matchesType2(raw) ? parseNumber(toHex(raw)) : null;
    }

    static String convertType12(String raw) {
        return raw.length() == 7 && validDate(raw) ? parseDateTime(toHex(raw)) : null;
    }

    static String convertType180(String raw) {
        return raw.length() == 11 && validDate(raw) ? parseDateTime(toHex(raw)) : null;
    }

    static String convertType181(String raw) {
        return raw.length() == 13 && validDate(raw) ? parseDateTime(toHex(raw)) : null;
    }

    static String convertType10000(String raw) {
        if (raw.length() % 2 != 0) {
            return null;
        }
        return printable(decode(raw.getBytes(StandardCharsets.ISO_8859_1), "UTF-16BE"));
    }

    /** The first 7 bytes are an AD date with every part in range. */
    private static boolean validDate(String raw) {
        int century = raw.charAt(0) - 100;
        int year = raw.charAt(1) - 100;
        int month = raw.charAt(2);
        int day = raw.charAt(3);
        if (century < 0 || century > 99 || year < 0 || year > 99 || month < 1 || month > 12) {
            return false;
        }
        return day >= 1 && day <= MONTH_DAYS[month - 1] && raw.charAt(4) >= 1 && raw.charAt(4) <= 24
            && raw.charAt(5) >= 1 && raw.charAt(5) <= 60 && raw.charAt(6) >= 1 && raw.charAt(6) <= 60;
    }

    /** ".nnnnnnnnn" from the big-endian nanoseconds at bytes 7..10, or null. */
    private static String fraction(byte[] bytes) {
        long nanos = ByteBuffer.wrap(bytes, 7, 4).getInt() & 0xffffffffL;
        if (nanos > 999999999L) {
            return null;
        }
        String digits = String.valueOf(1000000000L + nanos);
        return "." + digits.substring(1);
    }

    /** " +HH:MM" from bytes 11 (hour + 20) and 12 (minute + 60), or null. */
    private static String zone(byte[] bytes) {
        int hour = (bytes[11] & 0xff) - 20;
        int minute = (bytes[12] & 0xff) - 60;
        if (hour < -12 || hour > 14 || minute < -59 || minute > 59 || hour * minute < 0) {
            return null;
        }
        int total = Math.abs(hour * 60 + minute);
        String sign = hour < 0 || minute < 0 ? "-" : "+";
        return " " + sign + (total / 60 < 10 ? "0" : "") + total / 60 + ":" + (total % 60 < 10 ? "0" : "") + total % 60;
    }

    /** The IEEE bits of a stored float or double: sign bit flipped when positive, all bits when negative. */
    private static long sortableBits(byte[] bytes) {
        long bits = 0;
        for (int i = 0; i < bytes.length; i++) {
            bits = (bits << 8) | (bytes[i] & 0xff);
        }
        long sign = 1L << (8 * bytes.length - 1);
        return (bits & sign) != 0 ? bits ^ sign : ~bits & (sign | (sign - 1));
    }

    /** The shortest decimal text of a finite value, plain and without trailing zeros. */
    private static String plain(String text) {
        return new BigDecimal(text).stripTrailingZeros().toPlainString();
    }

    private static String base64(long value, int width) {
        char[] chars = new char[width];
        for (int i = width - 1; i >= 0; i--) {
            chars[i] = DIGITS64.charAt((int) (value & 63));
            value >>>= 6;
        }
        return new String(chars);
    }

    /** The kind byte of a large-object locator, or -1. */
    private static int locatorKind(String raw) {
        if (raw.length() < 5 || raw.charAt(0) != 0 || raw.charAt(1) != 0x54 || raw.charAt(2) != 0
            || raw.charAt(3) != 1) {
            return -1;
        }
        return raw.charAt(4);
    }

    /** The text of the bytes in the charset, or null when they are not valid in it. */
    private static String decode(byte[] bytes, String charsetName) {
        try {
            return Charset.forName(charsetName).newDecoder()
                .onMalformedInput(CodingErrorAction.REPORT)
                .onUnmappableCharacter(CodingErrorAction.REPORT)
                .decode(ByteBuffer.wrap(bytes)).toString();
        }
        catch (Exception exception) {
            return null;
        }
    }

    /** The text when it is non-empty and holds no control, unassigned or private character, else null. */
    private static String printable(String text) {
        if (text == null || text.length() == 0) {
            return null;
        }
        for (int i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);
            int type = Character.getType(ch);
            if (type == Character.CONTROL && ch != '\t' && ch != '\n' && ch != '\r') {
                return null;
            }
            if (type == Character.UNASSIGNED || type == Character.PRIVATE_USE) {
                return null;
            }
        }
        return text;
    }

    private static String toHex(String raw) {
        StringBuilder hex = new StringBuilder(raw.length() * 2);
        for (int i = 0; i < raw.length(); i++) {
            int b = raw.charAt(i) & 0xff;
            hex.append(Character.forDigit(b >> 4, 16)).append(Character.forDigit(b & 15, 16));
        }
        return hex.toString().toUpperCase();
    }
}
