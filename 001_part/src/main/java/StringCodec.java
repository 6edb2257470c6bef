/** Decodes field values by type. (stub, being written) */
class StringCodec {
    static String parseText(String hex) { return null; }
    static String parseField(String hex) { return null; }
    static String parseToken(String hex) { return null; }
    static String parseRecord(String hex) { return null; }
    static String parseEntry(String hex) { return null; }
    static String parseItem(String hex) { return null; }
    static boolean matchesType1(String raw) { return false; }
    static boolean matchesType2(String raw) { return false; }
    static boolean matchesType112(String raw) { return false; }
    static boolean matchesType113(String raw) { return false; }
    static boolean matchesType10000(String raw) { return false; }
    static String convertType1(String raw) { return null; }
    static String convertType2(String raw) { return null; }
    static String convertType12(String raw) { return null; }
    static String convertType180(String raw) { return null; }
    static String convertType181(String raw) { return null; }
    static String convertType10000(String raw) { return null; }
}
