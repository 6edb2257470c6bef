/*
 * Exercises LineDecoder end to end by writing a definitions text to a temporary file, loading it,
 * then setting a group index and an item index before each decodeValue call and reading getResult.
 * The decode helper packs that three-step call order into one call and turns a failed decode into
 * null. Group and item indexes in the tests follow the order of the five groups in DEFINITIONS:
 * group 0 has four columns and group 4 has seven. The last test calls StringCodec's matches and
 * convert methods directly on strings built one char per byte.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedList;

import org.junit.After;
import org.junit.Test;

/** LineDecoder loads a definitions file and decodes values by type; StringCodec's scan-side checks. */
public class LineDecoderTest {

    /**
     * Five groups, each made of a header line holding a dotted name and a number, then "(", one
     * "NAME TYPE" line per column, then ")". The blank lines between groups and the HR.DEPT column
     * lines with leading spaces and a tab still load. The columns add up to 4 + 2 + 2 + 2 + 7 =
     * 17, the value count the first test checks. ODD GEOMETRY is a type that decodeValue fails on.
     */
    private static final String DEFINITIONS = "SCOTT.EMP 101\n(\nEMPNO NUMBER\nENAME VARCHAR2\nHIRED DATE\n"
        + "NOTES CLOB\n)\n\nSCOTT.SALES.P1 102\n(\nID NUMBER\nSTAMP TIMESTAMP\n)\nSCOTT.SALES.P2 103\n(\n"
        + "ID NUMBER\nSTAMP TIMESTAMP\n)\n\nHR.DEPT 104_0\n(\n  DEPTNO   NUMBER\n  DNAME\tNVARCHAR2\n)\n"
        + "HR.LOC 104_1\n(\nLOCNO NUMBER\nPLACE VARCHAR2\nZONED TIMESTAMP_TZ\nRATE BINARY_FLOAT\n"
        + "SCORE BINARY_DOUBLE\nRID ROWID\nODD GEOMETRY\n)\n";

    @After
    public void resetSettings() {
        // passThrough is a static setting, so a test that turns it on would otherwise change how
        // CLOB and BINARY_FLOAT items decode in every later test.
        AppSettings.passThrough = false;
    }

    private static LineDecoder load(String text) throws Exception {
        // Writes the text as UTF-8 to a temporary file that is deleted on exit and returns a
        // decoder that is not yet loaded; callers must still call loadFile before decoding.
        File file = File.createTempFile("definitions", ".txt");
        file.deleteOnExit();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return new LineDecoder(file.getPath());
    }

    private static LineDecoder loaded() throws Exception {
        LineDecoder decoder = load(DEFINITIONS);
        assertTrue(decoder.loadFile());
        return decoder;
    }

    /** The decoded value of the group's item, or null when decodeValue fails. */
    private static String decode(LineDecoder decoder, int group, int item, String hex) {
        // Both indexes must be set before decodeValue, which uses them to pick the column and so
        // its type; getResult is read only when decodeValue reports success.
        decoder.setGroupIndex(group);
        decoder.setItemIndex(item);
        return decoder.decodeValue(hex) ? decoder.getResult() : null;
    }

    private static String raw(int... bytes) {
        // Appends one char per int, so values 0 to 255 reach StringCodec as they are, with no
        // charset step in between.
        StringBuilder text = new StringBuilder();
        for (int b : bytes) {
            text.append((char) b);
        }
        return text.toString();
    }

    @Test
    public void loadsGroupsOfTwoOwnersAndDecodesEachGroupsColumns() throws Exception {
        LineDecoder decoder = loaded();
        // getLines keeps each group's header line as written, including the two HR headers whose
        // numbers carry an underscore suffix.
        assertArrayEquals(new String[] {"SCOTT.EMP 101", "SCOTT.SALES.P1 102", "SCOTT.SALES.P2 103",
            "HR.DEPT 104_0", "HR.LOC 104_1"}, decoder.getLines());
        assertEquals(17, decoder.getValueCount());
        // Index 9 counts across groups: 0 to 3 are EMP, 4 and 5 are P1, 6 and 7 are P2, 8 is
        // DEPTNO and 9 is DNAME.
        assertEquals("DNAME", decoder.getNames()[9]);
        // Of the five headers, findLabels yields a single LabelMatch, and its index is 3.
        LinkedList labels = decoder.findLabels();
        assertEquals(1, labels.size());
        assertEquals(3, ((LabelMatch) labels.get(0)).index);
        assertEquals("ABC", decode(decoder, 0, 1, "414243"));
        // Group 2 item 0 is P2's ID (NUMBER), group 3 item 1 is DEPT's DNAME (NVARCHAR2) and group
        // 4 item 1 is LOC's PLACE (VARCHAR2).
        assertEquals("-5", decode(decoder, 2, 0, "3E6066"));
        assertEquals("Hi", decode(decoder, 3, 1, "00480069"));
        assertEquals("PARIS", decode(decoder, 4, 1, "5041524953"));
    }

    @Test
    public void groupWithoutHeaderStartsAtTheOpeningLine() throws Exception {
        // With no header before "(", the group still loads, its header entry is the empty string,
        // and its column decodes.
        LineDecoder decoder = load("(\nA NUMBER\n)\n");
        assertTrue(decoder.loadFile());
        assertEquals("", decoder.getLines()[0]);
        assertEquals("7", decode(decoder, 0, 0, "C108"));
    }

    @Test
    public void missingOpeningLineFails() throws Exception {
        // A header followed directly by a column line, and a header alone at the end of the file,
        // both make loadFile return false.
        assertFalse(load("SCOTT.EMP 101\nEMPNO NUMBER\n)\n").loadFile());
        assertFalse(load("SCOTT.EMP 101\n").loadFile());
    }

    @Test
    public void missingClosingLineFails() throws Exception {
        assertFalse(load("SCOTT.EMP 101\n(\nEMPNO NUMBER\n").loadFile());
        // One unclosed group appended after five valid ones makes the whole load fail.
        assertFalse(load(DEFINITIONS + "HR.X 105\n(\nA NUMBER\n").loadFile());
    }

    @Test
    public void fileWithoutHeaderFails() throws Exception {
        assertFalse(load("\n\n").loadFile());
    }

    @Test
    public void emptyPathFails() {
        assertFalse(new LineDecoder("").loadFile());
        assertFalse(new LineDecoder().loadFile());
    }

    @Test
    public void numbersDecodeWithSignFractionAndZero() throws Exception {
        LineDecoder decoder = loaded();
        // Group 0 item 0 is EMPNO, a NUMBER column. The cases cover positive, negative,
        // fractional, below-one and zero values. The last two inputs, one holding bytes the
        // decoder rejects and one a hex string of seven characters, make decodeValue return false.
        assertEquals("123", decode(decoder, 0, 0, "C20218"));
        assertEquals("12300", decode(decoder, 0, 0, "C30218"));
        assertEquals("-123", decode(decoder, 0, 0, "3D644E66"));
        assertEquals("123.45", decode(decoder, 0, 0, "C202182E"));
        assertEquals("1.5", decode(decoder, 0, 0, "C10233"));
        assertEquals("-0.5", decode(decoder, 0, 0, "3F3366"));
        assertEquals("0.0012", decode(decoder, 0, 0, "BF0D"));
        assertEquals("0", decode(decoder, 0, 0, "80"));
        assertNull(decode(decoder, 0, 0, "C10200"));
        assertNull(decode(decoder, 0, 0, "C102031"));
    }

    @Test
    public void datesAndTimestampsDecodeWithFractionAndZone() throws Exception {
        LineDecoder decoder = loaded();
        // Group 0 item 2 is HIRED (DATE). Group 1 item 1 is P1's STAMP (TIMESTAMP), printed with a
        // nine-digit fraction. Group 4 item 2 is ZONED (TIMESTAMP_TZ), printed with both a
        // fraction and a zone offset.
        assertEquals("31-DEC-2024 10:29:58 AD", decode(decoder, 0, 2, "787C0C1F0B1E3B"));
        assertEquals("05-JAN-4712 00:00:00 BC", decode(decoder, 0, 2, "35580105010101"));
        assertEquals("20-MAR-2024 09:30:00.123456789 AD", decode(decoder, 1, 1, "787C03140A1F01075BCD15"));
        assertEquals("20-MAR-2024 09:30:00.000000000 AD -03:30",
            decode(decoder, 4, 2, "787C03140A1F0100000000111E"));
    }

    @Test
    public void badDatesFail() throws Exception {
        LineDecoder decoder = loaded();
        // Each input differs from an accepted one either in a single byte or by a dropped last
        // byte, and each makes decodeValue fail rather than return a value.
        assertNull(decode(decoder, 0, 2, "787C0D1F0B1E3B"));
        assertNull(decode(decoder, 0, 2, "787C0C1F191E3B"));
        assertNull(decode(decoder, 0, 2, "787C0C1F0B1E"));
        assertNull(decode(decoder, 1, 1, "787C03140A1F013B9ACA00"));
        assertNull(decode(decoder, 4, 2, "787C03140A1F0100000000FF1E"));
    }

    @Test
    public void textDecodesInTheChosenCharset() throws Exception {
        LineDecoder decoder = loaded();
        // The decoder's charset governs VARCHAR2 text: the same word decodes from UTF-8 bytes and,
        // after setCharsetName, from ISO-8859-1 bytes, while an unknown charset name makes even
        // plain ASCII input fail.
        assertEquals("\u00e9t\u00e9", decode(decoder, 0, 1, "C3A974C3A9"));
        decoder.setCharsetName("ISO-8859-1");
        assertEquals("\u00e9t\u00e9", decode(decoder, 0, 1, "E974E9"));
        decoder.setCharsetName("NO-SUCH-CHARSET");
        assertNull(decode(decoder, 0, 1, "414243"));
    }

    @Test
    public void binaryNumbersAndRowidDecode() throws Exception {
        LineDecoder decoder = loaded();
        // Group 4 items 3, 4 and 5 are RATE (BINARY_FLOAT), SCORE (BINARY_DOUBLE) and RID (ROWID);
        // a ROWID only four bytes long is rejected.
        assertEquals("1.5", decode(decoder, 4, 3, "BFC00000"));
        assertEquals("-1.5", decode(decoder, 4, 3, "403FFFFF"));
        assertEquals("0.1", decode(decoder, 4, 4, "BFB999999999999A"));
        assertEquals("-2", decode(decoder, 4, 4, "3FFFFFFFFFFFFFFF"));
        assertEquals("AAASpPAABAAAAAtAAD", decode(decoder, 4, 5, "00012A4F0040002D0003"));
        assertNull(decode(decoder, 4, 5, "00012A4F"));
    }

    @Test
    public void passThroughTypesFollowTheSetting() throws Exception {
        LineDecoder decoder = loaded();
        // Group 0 item 3 is NOTES (CLOB). With passThrough off, the locator fails to decode. With
        // it on, decodeValue returns the hex input unchanged, and so does the BINARY_FLOAT value
        // that otherwise decodes to 1.5.
        String locator = "0054000101414243";
        assertNull(decode(decoder, 0, 3, locator));
        AppSettings.passThrough = true;
        assertEquals(locator, decode(decoder, 0, 3, locator));
        assertEquals("BFC00000", decode(decoder, 4, 3, "BFC00000"));
    }

    @Test
    public void unknownTypeAndItemOutsideTheGroupsFail() throws Exception {
        LineDecoder decoder = loaded();
        // Item 6 of group 4 is the GEOMETRY column; group 5 lies past the five loaded groups,
        // which are numbered 0 to 4.
        assertNull(decode(decoder, 4, 6, "41"));
        assertNull(decode(decoder, 5, 0, "C102"));
    }

    @Test
    public void scanChecksKeepTextNumbersDatesAndLocatorsApart() {
        // Printable text passes matchesType1 and fails matchesType2. The negative NUMBER's bytes
        // do the reverse, and convertType2 gives the same -5 that decodeValue gave for group 2.
        String text = "Hello, world";
        assertTrue(StringCodec.matchesType1(text));
        assertFalse(StringCodec.matchesType2(text));
        String negative = raw(0x3e, 0x60, 0x66);
        assertTrue(StringCodec.matchesType2(negative));
        assertFalse(StringCodec.matchesType1(negative));
        assertEquals("-5", StringCodec.convertType2(negative));
        assertFalse(StringCodec.matchesType1(raw(0xc2, 0x02, 0x18)));

        // convertType12 formats seven date bytes the way the DATE column does. It returns null for
        // a copy with one byte changed and for plain text, and convertType180 returns null for the
        // same seven bytes.
        String date = raw(0x78, 0x7c, 0x02, 0x1d, 0x0b, 0x1e, 0x3b);
        assertEquals("29-FEB-2024 10:29:58 AD", StringCodec.convertType12(date));
        assertFalse(StringCodec.matchesType1(date) || StringCodec.matchesType2(date));
        assertNull(StringCodec.convertType12(raw(0x78, 0x7c, 0x02, 0x1e, 0x0b, 0x1e, 0x3b)));
        assertNull(StringCodec.convertType12("ABCDEFG"));
        assertNull(StringCodec.convertType180(date));

        // These are the same bytes that decoded to "Hi" for NVARCHAR2 above; they pass
        // matchesType10000 but not matchesType1.
        String wide = raw(0, 0x48, 0, 0x69);
        assertTrue(StringCodec.matchesType10000(wide));
        assertFalse(StringCodec.matchesType1(wide));

        // The two locator samples differ from their fifth byte on and are told apart by
        // matchesType112 and matchesType113; neither passes the text or number check.
        String clob = raw(0, 0x54, 0, 1, 1, 0x41);
        assertTrue(StringCodec.matchesType112(clob));
        assertFalse(StringCodec.matchesType113(clob));
        assertTrue(StringCodec.matchesType113(raw(0, 0x54, 0, 1, 2, 0xff)));
        assertFalse(StringCodec.matchesType1(clob) || StringCodec.matchesType2(clob));
    }
}
