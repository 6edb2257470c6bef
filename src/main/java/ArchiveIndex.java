/*
 * Keeps a JDBC database of indexed files and of the block ranges read from them, and copies ranges
 * back out to files. indexFiles inserts one row per distinct valid file in batches and records the
 * byte order that later block reads on the same instance use. loadFile reads the first range of a
 * table row block by block and passes slots to a BlockParser; after a count check it follows
 * further ranges, then insertRanges writes start and end entries. refreshSecondary reuses the
 * block length that loadFile stored, refreshPaths rebuilds full paths by walking parent ids, and
 * exportRanges copies ranges into output files. All SQL text comes from the STRINGS table, and
 * each method that connects opens and closes its own connection.
 */
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;

import org.apache.commons.io.FileSystemUtils;

/**
 * Database-backed index of archive files and of the ranges read from them.
 */
public class ArchiveIndex {

    // Encoded string table, decoded once when the class is loaded
    private static final String[] STRINGS;

    static {
        // Each entry is XOR-encoded and turned back into text by decode. Code elsewhere refers to
        // entries only by index, so inserting, removing or reordering an entry shifts every later
        // STRINGS[...] reference and would need them all renumbered.
        String[] encoded = {
            "$08c\017AG5h\011V>/o\031$ZP",
            "$&>b}P&2j\030[.4\006`$",
            "$&>b}P&2j\030[.4\006`$",
            "W\"<c\036PG5h\011V>/o\031(G#r\034V3/d\021K$;\012}V&>a\030[3)v\030(G2j\022G,/e\022Q)$\006\033V(=\006\034M8\"g\023C\"#",
            "$(\"b\030VG2\177}7G4c\016GKP\024",
            "$2>o\022JG1j\021$45j\030G3Pc\023P5)y\024@KPv\022WKP\013l$JPm\024J#\\\006\015V\"&\006\033V(=\006\034M8=g\017O4",
            "$08c\017AG$g\037H\"/o\031$ZP",
            "G\010\005J9$\011\037R}v\002\021B}p\017\025\006/e\011\027C.>G",
            "$2>o\022JG1j\021$45j\030G3Pc\023P5)y\024@KPt\034J 5y\036K2>rq$JA\012}F+?e\026WG6t\022IG1o\002A)$t\024A4Pq\025A55\006\030J3\"\177\002M#P\033}",
            "$&>b}A)$t\004[.4\006`$",
            "n\003\022Eg`\002\002D$>",
            "G\010\005J9$\011\037R}k\027\025H}p\017\025\006*k\025\033\0069e\023\021D<w\002J\006",
            "$\010\026\0061a\011\027R5$",
            "G\010\005J9$\011\037R}a\037\000I/pG\025H)v\036P",
            "k\025\027\010<t\006\023N8*\003\025T?}I\032B?gI5K?a\003\024C9@\025\031P8v",
            "G55g\011AG$g\037H\"Pg\024[!9j\030WGX`\024H\"/o\031$%9a\024J3\\\006\015E38\006\013E53n\034VOA\026o0N\\\006\033M+5y\023E*5\006\013E53n\034VOB\023h-KPh\034I\"/o\031$.>rq$31a}R&\"e\025E5X\025o-KPd\021K$;y\016M=5\006\037M 9h\011(G#j\022P8#o\007AG9h\011(G4o\017[4$g\017PG2o\032M)$\012}A)4y\037H(3m}F.7o\023PKPj\034F\"<\006\013E53n\034VOC\024t-",
            "M)#c\017PG9h\011KG1o\002B.<c\016$O6o\021A89bq$71r\025(G6o\021A8>g\020AKPh\034I\"/o\031(G$g\032(G2j\022G,/u\024^\"\\\006\016H($y\016M=5\012}@.\"y\016P&\"rq$\">b\002F+?e\026(G<g\037A+Y\006\013E+%c\016$OO\012};KP\031q$X\\\006b(GO\012};KP\031q$X\\\006b-",
            "E./c\023P59c\016",
            "E./`\024H\"#",
            "W\"<c\036PG6o\021A89b}B5?k}E./`\024H\"#\006\022V#5t}F>P`\024H\"/o\031",
            "G55g\011AG$g\037H\"Pg\024[71r\025WGX`\010H+/v\034P/Pp\034V$8g\017,S@\037k-KPr\034F+5y\024@G9h\011(G g\017A)$y\024@G2o\032M)$\012}A)$t\004[.4\006\037M 9h\011(G<c\023C38\006\037M 9h\011(G>g\020AG&g\017G/1tu6RE\017t",
            "G55g\011AG$g\037H\"Pg\024[51h\032A4P\016\011E%<c\002M#Po\023PKPc\023P5)y\024@G2o\032M)$\012}W\"!\006\024J3\\\006\017E)7c\002P> c}M)$\012}B.<c\002M#Pd\024C.>rq$4$g\017P82j\022G,Pd\024C.>rq$%<i\036O83i\010J3Pd\024C.>rt",
            "W\"<c\036PG6o\021A89b}B5?k}E./`\024H\"#\006\022V#5t}F>P`\024H\"/o\031",
            "@\"<c\011AG6t\022IG1o\002A)$t\024A4",
            "G\010\005J9$\011\037R}k\027\025H}p\017\025\006*k\025\033\0069e\023\021D<w\002J\006",
            "@\"<c\011AG6t\022IG1o\002T&$n\016",
            "W\"<c\036PG3i\010J3X\014t$!\"i\020$&9y\033M+5u",
            "G\010\005J9$\011\037R}w\023\037T8$\023\030C}g\010\036R<m\011\025T.>G",
            "W\"<c\036PG3i\010J3X\014t$!\"i\020$&9y\033M+5u",
            "G\010\005J9$\011\037R}e\003\024\006)l\002PE2j\023\021O3a\025J\006",
            "G55g\011AG$g\037H\"Pg\024[\">r\017M\"#\006uP&2j\030[.4\006\024J3\\\006\030J3\"\177\002M#Pd\024C.>rq$71t\030J3/o\031$%9a\024J3\\\006\026M)4\006\024J3\\\006\023E*5\006\013E53n\034VOB\023h-KPj\030J $n}F.7o\023PKPt\034J 5y\036K2>r}M)$\012}F+?e\026WG2o\032M)$\017",
            "P\017\025\0069e\023\021D<w\002PB/m\021\025T}m\024PK4w\024\031H:>G",
            "@\"<c\011AG6t\022IG1o\002I&\"m\016",
            "n\003\022Eg`\002\002D$>",
            "E./t\034J 5u",
            "E./k\034V,#",
            "E./v\034P/#",
            "@\"<c\011AG6t\022IG1o\002B.<c\016",
            "W\"<c\036PG6o\021A89b}B5?k}E./`\024H\"#\006\022V#5t}F>P`\024H\"/o\031",
            "W\"<c\036PG3i\010J3X\014t$!\"i\020$&9y\033M+5u",
            "?\004\002C<p\002MR/q\002",
            "@\"<c\011AG6t\022IG1o\002V&>a\030W",
            "G55g\011AG$g\037H\"Pg\024[*1t\026WGXm\024J#Po\023PKPr\034F+5y\024@G9h\011(G5h\011V>/o\031$%9a\024J3\\\006\015K4Pd\024C.>rq$7\"c\013$%9a\024J3Y",
            "g\010\036R<m\011\025T.",
            "`\016\002C>p\010\002_",
            "/",
            "`\016\002C>p\010\002_",
            "n\003\022Eg`\002\002D$>",
            "$08c\017AG5h\011V>/o\031$ZP\031}E)4\006\011E%<c\002M#P\033}",
            "$&>b}O.>b}9G@\006\022V#5t}F>Pc\023P5)y\024@",
            "M)#c\017PG9h\011KG1o\002T&$n\016$O6s\021H8 g\011LKPr\034F+5y\024@KPv\034V\">r\002M#\\\006\030J3\"\177\002M#\\\006\021A)7r\025(G>g\020ANPp\034H25u},X\\\006b(GO\012};KP\031q$XY",
            "J\010P@(h\013PV<p\017P@2vG",
            "W\"<c\036PG<g\037A+P`\017K*Pg\024[!9j\030WG'n\030V\"P`\024H\"/o\031$ZP",
            "M\023\003\006-e\025\025H)$\004\037S1`G\036I)$\005\025\006/a\006\024\034}",
            "W\"<c\036PG g\017A)$y\024@KPh\034I\"P`\017K*Pg\024[\">r\017M\"#",
            "W\"<c\036PG g\017A)$y\024@KPh\034I\"\\\006\030J3\"\177\002M#\\\006\021A)7r\025(G g\017A)$y\024@G6t\022IG1o\002A)$t\024A4Pq\025A55\006\011E%<c\002M#P\033}",
            "G\010\005J9$\011\037R}f\022\031J9$\023\030C}b\022\034J}t\006\004N.>G",
            "n\003\022Eg`\002\002D$>",
            "W\"<c\036PG$g\037H\"/o\031(G5h\011V>/o\031(G<c\023C38\012}B2<j\002T&$n}B5?k}E./v\034P/#\006\022V#5t}F>P`\010H+/v\034P/",
            "G\010\005J9$\011\037R}h\016\003R}p\017\025\0068j\023\002O8w]P",
            "$&>b}H\">a\011LGM\006",
            "$\010\026\0061a\011\027R5$",
            "$&>b}H\">a\011LGM\006",
            "J\010P@(h\013PV<p\017P@2vG\025H)v\036P",
            "$\010\026\0061a\011\027R5$",
            "$08c\017AG\"\010\011E%<c\002M#P\033}",
            "",
            "$&>b}A?9u\011WGXu\030H\"3r}5G6t\022IG1o\002A)$t\024A4Pc}S/5t\030$\"^r\034F+5y\024@GM\006\017*31d\021A89b}E)4\006\030*\">r\017]89b}9G\"\010\030J3\"\177\002M#Pg\023@G5\010\021A)7r\025$ZP",
            "J\010PC3p\025\011\006",
            "$&>b}VI5h\011V>/o\031$ZP",
            "$&>b}P&2j\030[.4\006`$",
            "W\"<c\036PG$g\037H\"/o\031(G5h\011V>/o\031(G<c\023C38\006\033V(=\006\034M85h\011V.5u}S/5t\030$,9h\031$ZP\026}E)4\006\011E%<c\002M#P\033}",
            "P\017\025\006/e\011\027C}g\010\005H)$\004\030C>oG\026G4h\002\024\034}p\017\025\0068j\023\002_}s\006\003\0063k\023PC%p\025\021E)a\003^",
            "-G?t\031A5Pd\004$5^u\030U",
            "J\010\004\0068j\010\005A5$\001\002C8$\024\000G>aG\031H}p\017\025\0062q\023\000S)$\001\037J9a\025^",
            "$&>b}A)$t\004[.4\006`$",
            "$\016\036\006>k\011\004G4j\002\002\006",
            "$\016\036\006>k\011\004G4j\002\002\006",
            "W\"<c\036PG\"\010\016A6\\\006\017*!9j\030[.4\012}VI#r\034V3/d\021K$;\012}VI2j\022G,/e\022Q)$\012}BI g\011LG6t\022IG1o\002V&>a\030WG\"\006\027K.>\006\034M86o\021A4P`}K)PtsB.<c\002M#P\033}BI6o\021A89b",
            "W\"<c\036PG2j\022G,/u\024^\"P`\017K*Pg\024[!9j\030WG'n\030V\"P`\024H\"/o\031$ZP",
            "W\"<c\036PG>g\020AKP`\010H+/v\034P/P`\017K*Pg\024[71r\025WG'n\030V\"Pc\023P5)y\024@GM\006",
            "J\010PE2j\023\021O3a\025PQ4p\017PO9$",
            "+",
            "G\010\005J9$\011\037R}s\025\031R8$\023\030C}f\013\037E6$\012\021T6w]",
            "W\"<c\036PG5h\011V>/o\031(G#r\034V3/d\021K$;\012}F+?e\026[$?s\023PKP\026q$V\\\006o$!\"i\020$&9y\017E)7c\016$08c\017AG$g\037H\"/o\031$ZP",
            "M)#c\017PG9h\011KG1o\002I&\"m\016$O;o\023@KPr\034F+5y\024@KPc\023P5)y\024@KPv\022WKPv\017A1Y\006\013E+%c\016$OO\012};KP\031q$X\\\006b-",
            "n\003\022Eg`\002\002D$>",
            "M)#c\017PG9h\011KG1o\002I&\"m\016$O;o\023@KPr\034F+5y\024@KPc\023P5)y\024@KPv\022WNPp\034H25u},X\\\006b(GO\012};N",
            "$(\"b\030VG2\177}VI#c\014",
            "G\010\005J9$\011\037R}v\002\021B}p\017\025\006.a\004\037H9e\025\011\006?h\010\023M.>G",
            "P\017\025\006.a\004\037H9e\025\011\006?h\010\023M}g\010\005H)wG\024I}j\010\004\0060e\023\023Ng$\023\030C}w\002\023I3`\006\002_}f\013\037E6wG\007C/aG\036I)$\025\025G9*",
            "W\"<c\036PG#j\022P8#o\007AG6t\022IG1o\002B.<c\016$08c\017AG6o\021A89b}9G",
            "$08c\017AG\"\010\030J3\"\177\002M#P\033}2G1h\031$5^r\034F+5y\024@GM\006",
            "n\003\022Eg`\002\002D$>",
            "M)#c\017PG9h\011KG1o\002V&>a\030WGXr\034F+5y\024@KPc\023P5)y\024@KPu\030UKPt\034J 5y\011]75\012}B.<c\002M#\\\006\016P&\"r\002F+?e\026(G2j\022G,/e\022Q)$\017}R&<s\030WGX\031q$X\\\006b(GA\012};KP\031q$XY",
            "W\"<c\036PG\"\010\016A6\\\006\033*71r\025(G\"\010\016P&\"r\002F+?e\026(G\"\010\037H(3m\002G(%h\011$!\"i\020$&9y\017E)7c\016$5Pl\022M)Pg\024[!9j\030WG6\006\022JG\"\010\033M+5y\024@GM\006\033*!9j\030[.4",
            "@\016\002C>p\010\002_}w\023\021T)>G",
            "B\016\034C}j\006\035Cg$",
            "M\003J\006",
            "F\013\037E6$\024\031\\8>G",
            "P\006\027\034}",
            "A\011\024\006?h\010\023Mg$",
            "J\010\004\006<$\021\021J4`G\023I3p\006\031H8vG\026O1a]P",
            "R\002\002U4k\011J\006",
            "H\006\022C1>G",
            ")J]\013",
            "W\013\037R}w\016\012Cg$",
            "B\010\002K<p]P",
            "W\"<c\036PG3i\034H\"#e\030,4%kuF+?e\026[$?s\023PN\\\006m-G6t\022IG1o\002V&>a\030WG'n\030V\"P\016\030J3\"\177\002M#P\033}",
            "G\010\005J9$\011\037R}g\010\005H)$\023\030C}f\013\037E6w]P",
            "$&>b}P&2j\030[.4\006`$",
            "-",
            "$&>b}A)$t\004[.4\006`$",
            "W\"<c\036PG2j\022G,#\006\033V(=\006\034M85h\011V.5u}S/5t\030$31d\021A89b}9G",
            "?\024\030S)`\010\007H`p\025\005C",
            "n\003\022Eg`\002\002D$>",
            "$&>b}A)$t\004[.4\006`$",
            "G\010\005J9$\011\037R}g\010\005H)$\023\030C}v\006\036A8w]P",
            "W\"<c\036PG3i\010J3X\014t$!\"i\020$&9y\017E)7c\016$08c\017AGXc\023P5)y\024@GM\006",
            "W\"<c\036PG\"g\023C\"/e\022Q)$\006\033V(=\006\034M85h\011V.5u}S/5t\030$31d\021A89b}9G",
            "$&>b}P&2j\030[.4\006`$",
            "-",
            "n\003\022Eg`\002\002D$>",
            "$\016\003\0063k\023PO3$\023\030C}m\011\024C%*G",
            "W\"<c\036PG3i\010J3X\014t$!\"i\020$&9y\033M+5u}S/5t\030$!9j\030[.4\006`$",
            "G\010\036R<m\011\025T}m\003P",
            "$(\"b\030VG2\177}T&$n",
            "G\010\036R<m\011\025T}m\003P",
            "M)#c\017PG9h\011KG1o\002A)$t\024A4P\016\011E%<c\002M#\\\006\030J3\"\177\002M#\\\006\015E55h\011[.4\012}O.>bq$)1k\030(G<c\023C38\012}V&>a\030[$?s\023PKPd\021K$;ut$11j\010A4P\016b(GO\012};KP\027q$X\\\006m(G@\012}4N",
            "n\003\022Eg`\002\002D$>",
            "$\005\025J2j\000\003\006)kG\035I/aG\004N<jG\037H8$\001\031J8*G",
            "$(\"b\030VG2\177}VI#c\014",
            "$\020\021U}j\010\004\006;k\022\036Bs",
            "G\010\036R<m\011\025T}",
            "M)#c\017PG9h\011KG1o\002A)$t\024A4P\016\011E%<c\002M#\\\006\030J3\"\177\002M#\\\006\015E55h\011[.4\012}O.>bq$)1k\030(G<c\023C38\012}V&>a\030[$?s\023PKPd\021K$;ut$11j\010A4P\016b(GO\012};KP\031q$X\\\006b(GO\012};N",
            "$08c\017AG\"\010\030J3\"\177\002M#P\033}5G1h\031$5^u\030UGN\006m$&>b}VI$g\037H\"/o\031$ZP",
            "W\"<c\036PG6o\021A89bq$71r\025(G4o\017[4$g\017PKPd\021K$;y\016M=5\012}W+?r\002W.*c}B5?k}E./`\024H\"#\006\012L\"\"c}B.<c\002M#P\033}",
            "W\"<c\036PG\"\010\030J3\"\177\002M#\\\006\033*71r\025(G\"\010\016P&\"r\002F+?e\026(G\"\010\016A6\\\006\017*51h\032A8$\177\015AG6t\022IG1o\002V&>a\030WG\"\006\027K.>\006\034M86o\021A4P`}K)PtsB.<c\002M#P\033}BI6o\021A89b",
            "G\010\036R<m\011\025T}",
            "G\010\005J9$\011\037R}v\002\021B}p\017\025\0069m\025\025E)k\025\011\034}",
            "M)#c\017PG9h\011KG1o\002V&>a\030WGXr\034F+5y\024@KPc\023P5)y\024@KPu\030UKPt\034J 5y\011]75\012}B.<c\002M#\\\006\016P&\"r\002F+?e\026(G2j\022G,/e\022Q)$\017}R&<s\030WGX\031q$X\\\006b(G@\012};KP\031q$XY",
            "$\005\025J2j\000\003\006)kG\035I/aG\004N<jG\037H8$\001\031J8*",
            "$ \"i\010TG2\177}BI>g\020A89bq$!^r\034C",
            "W\"<c\036PG6\010\011E \\\006\036K2>ru.NP`\017K*Pg\024[71r\025WG \006\027K.>\006\034M86o\021A4P`}K)PvsP&2j\030[.4\006`$!^`\024H\"/o\031",
            "G\010\005J9$\011\037R}h\016\003R}e\013\034\0068j\023\002O8wI",
            "$(\"b\030VG2\177}BI>g\020A89b",
            "V\002\021U2j]P",
            "/",
            "g\010\036R<m\011\025T."
        };
        // The decoded table matches the encoded array one to one by index, so STRINGS[n] is the
        // decoded form of encoded[n].
        STRINGS = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            STRINGS[n] = decode(encoded[n]);
        }
    }

    /**
     * XORs each char with a key chosen by its index modulo 5, cycling through 4, 103, 112, 38 and
     * 93 and then starting again. For example, index 7 gives 7 % 5 = 2, so key 112. The same XOR
     * applied twice restores the char, so this routine also works as its own inverse. The result
     * is interned, so equal decoded texts, such as the repeated entries of the table, end up as
     * one shared String instance.
     */
    static String decode(String value) {
        char[] chars = value.toCharArray();
        for (int n = 0; n < chars.length; n++) {
            int key;
            switch (n % 5) {
                case 0:
                    key = 4;
                    break;
                case 1:
                    key = 103;
                    break;
                case 2:
                    key = 112;
                    break;
                case 3:
                    key = 38;
                    break;
                default:
                    key = 93;
                    break;
            }
            // Every key is below 128, so only the low seven bits of each char can change, and the
            // cast back to char keeps the value in the 16-bit range.
            chars[n] = (char) (chars[n] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * A decoded prefix, a colon and the directory. It stays null until a directory is given, and
     * every connecting method concatenates it into its URL, so an instance built with the
     * no-argument constructor needs setDbPath before any database call.
     */
    private String dbPath = null;
    private final String dbName;

    // Reused during indexing; cleared afterwards
    private HashSet seenNames = null;
    /**
     * Maps each tag to the id it received when indexFiles first met it; seenNames holds the same
     * keys, and both are emptied at the end of a completed call.
     */
    private HashMap nameIds = null;

    private final String tagPrefix;
    // Byte order of the indexed files: true means big endian
    private boolean bigEndian = false;

    /**
     * Collects failure messages of loadFile. It is emptied at the start of every loadFile call, so
     * it only ever describes the most recent one.
     */
    private StringBuffer errorLog = new StringBuffer(128);

    /**
     * Builds dbPath from the given directory at once, so the instance can connect without a later
     * setDbPath call.
     */
    public ArchiveIndex(String dir) {
        dbName = STRINGS[43];
        tagPrefix = STRINGS[45];
        StringBuilder sb = new StringBuilder();
        sb.append(STRINGS[44]); sb.append(":"); sb.append(dir);
        dbPath = sb.toString();
    }

    /**
     * Construct without a database path. Call {@link #setDbPath(String)} later.
     */
    public ArchiveIndex() {
        // dbPath stays null here; any method that connects must come after setDbPath.
        dbName = STRINGS[148];
        tagPrefix = STRINGS[147];
    }

    /**
     * Replaces dbPath. No connection is held between calls, so the new path takes effect with the
     * next connection any method opens.
     */
    public void setDbPath(String dir) {
        StringBuilder sb = new StringBuilder();
        sb.append(STRINGS[46]); sb.append(":"); sb.append(dir);
        dbPath = sb.toString();
    }

    /**
     * Joins a decoded prefix to dbPath. The connecting methods build their own URLs from other
     * table entries and do not call this.
     */
    public String getDbUrl() {
        return STRINGS[122] + dbPath;
    }

    // Ids read back at the end of the last indexFiles call
    private int[] ids = null;

    /**
     * Creates or updates the database indexes, then batch-inserts one row for
     * every valid file of the list.
     */
    public void indexFiles(String[] paths) {
        // Load the JDBC driver
        try {
            // The driver class name comes from the string table. If loading fails, the method
            // returns before any state is touched, so ids keeps the result of the previous call.
            String jdbcDriver = STRINGS[14];
            Class.forName(jdbcDriver);
        } catch (ClassNotFoundException e) {
            System.err.print(STRINGS[31]);
            System.err.println(e.getMessage());
            return;
        }

        // paths must not be null: reading its length here would throw before any connection is
        // opened.
        int pathCount = paths.length;
        Connection connection = null;
        Statement statement = null;
        PreparedStatement prepStatement = null;

        // Reset state
        seenNames = null;
        nameIds = null;
        // One PageRecord is reused for every path, and its getters are read right after each load
        // call, before the next path replaces what it holds.
        PageRecord record = new PageRecord();
        seenNames = new HashSet();
        nameIds = new HashMap();

        // Open connection
        try {
            String connStr = STRINGS[33] + dbPath + STRINGS[40];
            connection = DriverManager.getConnection(connStr);
            // With auto-commit off, nothing is stored until a commit. The method commits after
            // each conditional statement below and after each flushed batch.
            connection.setAutoCommit(false);
            statement = connection.createStatement();

            // Each of the five checks that follow passes a name from the table to
            // DecodeOptions.exists. It runs one statement when that returns false and another when
            // it returns true, and commits right after.
            if (!DecodeOptions.exists(STRINGS[18], connection)) {
                statement.execute(STRINGS[15]);
                connection.commit();
            } else {
                statement.execute(STRINGS[37]);
                connection.commit();
            }

            if (!DecodeOptions.exists(STRINGS[17], connection)) {
                statement.execute(STRINGS[30]);
                connection.commit();
            } else {
                statement.execute(STRINGS[23]);
                connection.commit();
            }

            if (!DecodeOptions.exists(STRINGS[34], connection)) {
                statement.execute(STRINGS[21]);
                connection.commit();
            } else {
                statement.execute(STRINGS[41]);
                connection.commit();
            }

            if (!DecodeOptions.exists(STRINGS[36], connection)) {
                statement.execute(STRINGS[20]);
                connection.commit();
            } else {
                statement.execute(STRINGS[25]);
                connection.commit();
            }

            if (!DecodeOptions.exists(STRINGS[35], connection)) {
                statement.execute(STRINGS[42]);
                connection.commit();
            } else {
                statement.execute(STRINGS[32]);
                connection.commit();
            }
            // Prepared insert with ten parameters, filled once per valid record in the loop below.
            prepStatement = connection.prepareStatement(STRINGS[16]);
        } catch (Exception ex) {
            // A failure while connecting, in any of the five checks or while preparing the insert
            // ends the call. The cleanup rolls back uncommitted work and swallows any exception it
            // raises, and ids is left untouched.
            System.out.println(STRINGS[24] + ex.getMessage());
            try { if (prepStatement != null) prepStatement.close(); statement.close(); connection.rollback(); connection.close(); } catch (Exception ignore) { }
            return;
        }

        int batchCount = 0;
        // Name ids start at 1 and grow by one for each tag not seen before during this call.
        int nextId = 1;
        HashSet files = new HashSet(16);

        for (int k = 0; k < pathCount; k++) {
            // A path that appears more than once in the array is processed only the first time;
            // for ["a", "b", "a"] only a and b are loaded. The set lives for this call only.
            if (files.contains(paths[k])) continue;
            files.add(paths[k]);
            record.load(paths[k]);
            // Invalid records are reported by checkRecord and produce no row.
            if (!checkRecord(record)) continue;

            String tag = record.getTag();
            // Overwritten for every valid record, so after the loop it holds the byte order of the
            // last valid one. loadFile and refreshSecondary on this instance read their buffers in
            // that order.
            this.bigEndian = record.isBigEndian();
            int nameId = 0;
            // Tags met in the order A, B, A receive the ids 1, 2, 1, so rows with equal tags share
            // a name id.
            if (this.seenNames.contains(tag)) {
                nameId = ((Integer) this.nameIds.get(tag)).intValue();
            } else {
                this.seenNames.add(tag);
                this.nameIds.put(tag, new Integer(nextId));
                nameId = nextId;
                nextId++;
            }

            try {
                // The parameter order must match the placeholders of the prepared insert: id,
                // path, file name, name id, tag, size, record size, start, end, label.
                prepStatement.setLong(1, record.getId());
                prepStatement.setString(2, record.getPath());
                prepStatement.setString(3, record.getFileName());
                prepStatement.setInt(4, nameId);
                prepStatement.setString(5, tag);
                prepStatement.setLong(6, record.getSize());
                prepStatement.setInt(7, record.getRecordSize());
                prepStatement.setLong(8, record.getStart());
                prepStatement.setLong(9, record.getEnd());
                prepStatement.setString(10, record.getLabel());
                prepStatement.addBatch();
                batchCount++;
                // The test follows the increment, so the batch is sent and committed once 501 rows
                // are waiting, and counting restarts at 0.
                if (batchCount > 500) {
                    prepStatement.executeBatch();
                    connection.commit();
                    batchCount = 0;
                }
            } catch (Exception ex) {
                // A failure for one record is printed, and the loop goes on with the next path;
                // rows batched earlier stay in the batch.
                System.out.println(STRINGS[29] + ex.getMessage());
            }
        }

        // There are two pairs of count and id queries. The pair set inside the try is used when
        // the last batch commits, and the pair in the catch is used when it fails.
        String countQuery = STRINGS[26];
        String idQuery = STRINGS[19];
        try {
            prepStatement.executeBatch();
            connection.commit();
            countQuery = STRINGS[28];
            idQuery = STRINGS[38];
        } catch (Exception ex) {
            countQuery = STRINGS[39];
            idQuery = STRINGS[22];
            System.out.println(STRINGS[27] + ex.getMessage());
        } finally {
            // Always read back the ids, whether or not the last batch succeeded
            try {
                // ids is sized by the count query before the id query fills it, so the two queries
                // must describe the same rows. Any exception here is swallowed: if the count query
                // fails, ids keeps its earlier value; if a later step fails, ids is filled only up
                // to that point.
                StringBuffer query = new StringBuffer(32);
                query.append(countQuery);
                ResultSet rs = statement.executeQuery(query.toString());
                rs.next();
                int resultSize = rs.getInt(1);
                rs.close();
                ids = new int[resultSize];
                int idCount = 0;
                query.delete(0, query.length());
                query.append(idQuery);
                rs = statement.executeQuery(query.toString());
                while (rs.next()) {
                    ids[idCount++] = rs.getInt(1);
                }
                rs.close();
            } catch (Exception ignore) { }
            // Rollback before close discards whatever was not committed. After a successful final
            // commit there is nothing left to discard.
            try { if (prepStatement != null) prepStatement.close(); statement.close(); connection.rollback(); connection.close(); } catch (Exception ignore) { }
        }
        // The maps and the set are emptied only on this path; the early returns above leave
        // seenNames and nameIds as they were when the return happened.
        this.seenNames.clear();
        this.nameIds.clear();
        files.clear();
    }

    /** Ids read back at the end of the last indexFiles call (null before). */
    public int[] getIds() {
        return ids;
    }

    /**
     * Returns whether the record is valid. Valid records are dumped in debug
     * mode; invalid ones are reported.
     */
    private boolean checkRecord(PageRecord rec) {
        // Debug mode prints each field of a valid record on its own line, followed by one closing
        // line. Outside debug mode a valid record prints nothing.
        if (rec.isValid()) {
            if (!Config.DEBUG_MODE) return true;
            System.out.println(STRINGS[107] + rec.getFormat());
            System.out.println(STRINGS[103] + rec.getVersion());
            System.out.println(STRINGS[98] + rec.getId());
            System.out.println(STRINGS[97] + rec.getFileName());
            System.out.println(STRINGS[100] + rec.getTag());
            System.out.println(STRINGS[104] + rec.getLabel());
            System.out.println(STRINGS[106] + rec.getRecordSize());
            System.out.println(STRINGS[99] + rec.getSize());
            System.out.println(STRINGS[96] + rec.getStart());
            System.out.println(STRINGS[101] + rec.getEnd());
            System.out.println(STRINGS[105]);
            return true;
        }
        // An invalid record prints only its path.
        System.out.println(STRINGS[102] + rec.getPath());
        return false;
    }

    // ----------------------------------------------------------
    // Block/range loading
    // ----------------------------------------------------------

    private long blockSize;

    /**
     * primaryRanges is filled only when loadFileRecords finds a count mismatch, and is set to null
     * when that method succeeds; after other failures it keeps its earlier value. secondaryRanges
     * is reset by every refreshSecondary call and filled only when that call finds a mismatch.
     */
    private ArrayList primaryRanges = null;
    private ArrayList secondaryRanges = null;

    /**
     * Empties errorLog, then runs the two steps in order. insertRanges runs only when
     * loadFileRecords succeeded, and the result is that of the last step that ran. This call also
     * stores the block length that refreshSecondary needs later.
     */
    public boolean loadFile(int tableId) {
        errorLog.delete(0, errorLog.length());
        boolean ok = loadFileRecords(tableId);
        if (!ok) return false;
        return insertRanges(tableId);
    }

    /**
     * Reads the blocks of the table's first range and hands every used slot to
     * a BlockParser; when the counts check out, the further ranges listed in
     * the database are read the same way.
     */
    private boolean loadFileRecords(int tableId) {
        // The three prepared statements stay null until the tag check passes. The finally block
        // relies on that to decide which batches to send.
        Connection connection = null;
        Statement statement = null;
        PreparedStatement rangeInsert = null;
        PreparedStatement indexInsert = null;
        PreparedStatement secondaryInsert = null;

        StringBuffer sb = new StringBuffer(128);
        RandomAccessFile raf = null;
        FileChannel fc = null;
        boolean loaded = true;      // false when the range counts did not match
        try {
            // This URL is built from its own table entry and dbPath, with no suffix, unlike the
            // one indexFiles uses.
            connection = DriverManager.getConnection(STRINGS[129] + dbPath);
            connection.setAutoCommit(false);
            statement = connection.createStatement();

            // First query: the table row. Column 2 is the file path, 3 the starting offset counted
            // in block lengths, 4 the block length and 5 the record size. Column 1 is read but not
            // used.
            sb.append(STRINGS[136]);
            sb.append(tableId);
            sb.append(STRINGS[126]);

            ResultSet rs = statement.executeQuery(sb.toString());

            if (rs.next()) {
                rs.getLong(1);
                String path = rs.getString(2);
                long offset = rs.getLong(3);
                long len = rs.getLong(4);
                // Kept in a field because loadSecondary computes its block counts and file
                // positions from it; it changes only when a table row is found here.
                this.blockSize = len;
                int recordBytes = rs.getInt(5);

                rs.close();

                // The tag count for the table must be exactly 1; zero or several matching rows end
                // the call with a message in errorLog.
                sb.delete(0, sb.length());
                sb.append(STRINGS[124]);
                sb.append(tableId);
                ResultSet cnt = statement.executeQuery(sb.toString());
                cnt.next();
                int tagCount = cnt.getInt(1);
                cnt.close();

                if (tagCount != 1) {
                    errorLog.append(STRINGS[127]);
                    errorLog.append(tableId);
                    errorLog.append(STRINGS[130]);
                    System.out.println(STRINGS[125] + tableId + STRINGS[141]);
                    // Returning here still runs the finally block. The prepared statements are
                    // still null, so only the statement and the connection are closed there.
                    return false;
                }

                // These statements are passed to the parser and executed only in the finally
                // block, so any batch added to them during parsing reaches the database there,
                // whether the load succeeded or not.
                rangeInsert = connection.prepareStatement(STRINGS[140]);
                indexInsert = connection.prepareStatement(STRINGS[134]);
                secondaryInsert = connection.prepareStatement(STRINGS[128]);
                ArrayList pendingRanges = new ArrayList(4);

                // The file of the first range is opened up front, and currentFile tracks which
                // file fc reads, so a range in another file reopens the channel.
                String currentFile = path;
                raf = new RandomAccessFile(new File(path), "r");
                fc = raf.getChannel();

                // One buffer holds 16 records
                ByteBuffer bb = ByteBuffer.allocate(16 * recordBytes);
                // The byte order comes from the last indexFiles call on this instance; a fresh
                // instance reads in little endian.
                if (bigEndian) bb.order(ByteOrder.BIG_ENDIAN);
                else bb.order(ByteOrder.LITTLE_ENDIAN);

                // The reader and the parser share bb, so every fc.read refreshes the bytes the
                // parser sees. A record size of 1024 gives a 16384-byte buffer.
                ByteBufferReader reader = new ByteBufferReader(bb);

                // The first range comes from the table row itself
                Range pr = new Range();
                // offset counts block lengths, not bytes; it is multiplied by len when the channel
                // is positioned.
                pr.offset = offset;
                pr.path = path;
                pr.type = 0;
                pendingRanges.add(pr);

                BlockParser parser = new BlockParser(reader, recordBytes, len, tableId, connection);
                parser.setTableId(tableId);
                parser.setStatements(connection, rangeInsert, indexInsert, secondaryInsert);

                // Only the pass over the range from the table row triggers the count check and the
                // queueing of further ranges.
                boolean firstPass = true;
                while (true) {
                    // Ranges are taken from the front of the list, so they are read in the order
                    // they were queued.
                    pr = (Range) pendingRanges.remove(0);
                    // Integer divisions: records per block length, then reads of 16 records. For
                    // len 65536 and a record size of 1024 that is 64 records and 4 reads. A block
                    // length that holds fewer than 16 records gives 0 reads, and the range is
                    // skipped.
                    int blocks = (int) (len / recordBytes) / 16;

                    // Switch files when the range lives in another one
                    if (!currentFile.equals(pr.path)) {
                        try {
                            fc.close();
                            raf.close();
                            fc = null;
                            raf = null;
                        } catch (Exception e) { /* ignore */ }
                        // Errors while closing the old file are ignored, but failing to open the
                        // new one throws and ends the whole load through the outer catch.
                        raf = new RandomAccessFile(new File(pr.path), "r");
                        fc = raf.getChannel();
                        currentFile = pr.path;
                    }

                    // endReached is set again for each range, so a range that ended early does not
                    // stop the next one.
                    long startPos = pr.offset;
                    // Set by the first slot that ends the range
                    boolean endReached = false;
                    for (long blk = 0; blk < blocks && !endReached; blk++) {
                        // File position is the offset times the block length, plus one buffer per
                        // read. Offset 3 with len 65536 starts at 196608, and for a 16384-byte
                        // buffer the next read starts at 212992.
                        fc.position((startPos * len) + (blk * bb.capacity()));
                        bb.clear();
                        fc.read(bb);

                        for (int s = 0; s < 16; s++) {
                            // Byte 2 of each slot holds its type. A type-4 slot whose long at byte
                            // 60 is zero marks the end of the range; any other type-4 slot is
                            // parsed at its own offset within the buffer.
                            if (reader.readByte((s * recordBytes) + 2) == 4) {
                                if (reader.readLong((s * recordBytes) + 28 + 32) == 0L) {
                                    endReached = true;
                                    // The break leaves the slot loop, and endReached also stops
                                    // the block loop, so no later block of this range is read.
                                    break;
                                }
                                parser.setOffset(s * recordBytes);
                                parser.parse();
                            } else if (reader.readByte((s * recordBytes) + 2) != 5) {
                                // slots of type 5 are skipped, any other type ends the range
                                endReached = true;
                                break;
                            }
                        }
                    }

                    // Reached after the first range has been read completely, whatever the counts
                    // turn out to be.
                    if (firstPass) {
                        firstPass = false;
                        // The && short-circuits, so the end counts are queried only when the start
                        // counts match.
                        if (verifyStartCounts(tableId, 1, connection) &&
                            verifyEndCounts(tableId, 1, connection)) {
                            StringBuffer q = new StringBuffer(128);
                            Statement stmt = connection.createStatement();
                            q.append(STRINGS[137]);
                            q.append(STRINGS[135]);
                            q.append(tableId);
                            q.append(STRINGS[131]);

                            // Rows of further ranges: column 2 is the file path, 3 the offset and
                            // 5 the type; column 4 is used only to drop repeats.
                            ResultSet secRs = stmt.executeQuery(q.toString());
                            long prev = 0, curr = 0;
                            while (secRs.next()) {
                                curr = secRs.getLong(4);
                                // A row whose column 4 equals that of the row before is skipped.
                                // prev starts at 0, so a first row with 0 there is skipped too.
                                // Only adjacent repeats are caught, so the query's row order
                                // decides which rows are dropped.
                                if (curr == prev) continue;
                                Range r = new Range();
                                r.offset = secRs.getLong(3);
                                r.path = secRs.getString(2);
                                r.type = secRs.getInt(5);
                                pendingRanges.add(r);
                                prev = curr;
                            }
                            secRs.close();
                            stmt.close();
                        } else {
                            // On a mismatch the range rows are kept for getPrimaryRanges, loaded
                            // becomes false, and emptying the queue ends the loop right after this
                            // pass.
                            primaryRanges = queryRanges(tableId, 1, connection);
                            loaded = false;
                            pendingRanges.clear();
                        }
                    }

                    // Later passes skip the count check and only drain the queue; the loop stops
                    // once it is empty.
                    if (pendingRanges.isEmpty()) {
                        pendingRanges.clear();
                        break;
                    }
                }
            } else {
                errorLog.append(STRINGS[133]);
                errorLog.append(tableId);
                errorLog.append(STRINGS[123]);
                System.out.println(STRINGS[138] + tableId + STRINGS[132]);
                rs.close();
                return false;
            }
        } catch (Exception e) {
            // Any exception prints its message and returns false; the finally block still sends
            // and commits whatever batches the three statements hold.
            System.out.println(STRINGS[139] + e.getMessage());
            return false;
        } finally {
            // A failing batch skips the batches after it; the connection and the file are closed all the same
            try {
                if (rangeInsert != null) {
                    rangeInsert.executeBatch();
                    connection.commit();
                    rangeInsert.close();
                }
                if (indexInsert != null) {
                    indexInsert.executeBatch();
                    connection.commit();
                    indexInsert.close();
                }
                if (secondaryInsert != null) {
                    secondaryInsert.executeBatch();
                    connection.commit();
                    secondaryInsert.close();
                }
            } catch (Exception e) { /* ignore */ }
            try {
                statement.close();
                // Each batch was committed just above when it succeeded, so the rollback only
                // discards work left after a failing batch.
                connection.rollback();
                connection.close();
            } catch (Exception e) { /* ignore */ }
            try {
                if (fc != null) {
                    fc.close();
                    raf.close();
                }
            } catch (Exception e) { /* ignore */ }
        }
        // A mismatch returns false only after cleanup, so primaryRanges stays filled for the
        // caller.
        if (!loaded) return false;
        if (primaryRanges != null) { primaryRanges.clear(); primaryRanges = null; }
        return true;
    }

    /**
     * Compares two counts read for the table and key; true when they match.
     */
    private boolean verifyStartCounts(int tableId, long rangeKey, Connection connection) {
        Statement stmt = null;
        ResultSet rs = null;
        try {
            stmt = connection.createStatement();

            StringBuffer sb = new StringBuffer(128);
            // First count: the query puts the key before the table id. Callers pass key 1 from
            // loadFileRecords, 6 from loadSecondary, and a range address from exportRange, which
            // also passes its pk as the table id.
            sb.append(STRINGS[118]);
            sb.append(rangeKey);
            sb.append(STRINGS[120]);
            sb.append(tableId);
            sb.append(STRINGS[121]);
            rs = stmt.executeQuery(sb.toString());
            rs.next();
            long dbCount = rs.getLong(1);
            rs.close();

            sb.delete(0, sb.length());
            // Second count: the query puts the table id before the key.
            sb.append(STRINGS[119]);
            sb.append(tableId);
            sb.append(STRINGS[116]);
            sb.append(rangeKey);
            rs = stmt.executeQuery(sb.toString());
            rs.next();
            long primaryCount = rs.getLong(1);
            rs.close();

            // Equal counts, including two zeros, count as a match. Any exception, such as a query
            // that returns no row, counts as a mismatch.
            if (dbCount == primaryCount) {
                return true;
            }
            return false;
        } catch (Exception e) {
            System.out.println(STRINGS[117] + e.getMessage());
            return false;
        } finally {
            try { stmt.close(); } catch (Exception e) { /* ignore */ }
        }
    }

    /**
     * Compares a second pair of counts read for the table and key; true when
     * they match.
     */
    private boolean verifyEndCounts(int tableId, long rangeKey, Connection connection) {
        Statement stmt = null;
        ResultSet rs = null;
        try {
            stmt = connection.createStatement();

            StringBuffer sb = new StringBuffer(128);
            // Same layout as verifyStartCounts: key before table id in the first query, table id
            // before key in the second.
            sb.append(STRINGS[108]);
            sb.append(rangeKey);
            sb.append(STRINGS[110]);
            sb.append(tableId);
            sb.append(STRINGS[111]);
            rs = stmt.executeQuery(sb.toString());
            rs.next();
            long dbCount = rs.getLong(1);
            rs.close();

            sb.delete(0, sb.length());
            sb.append(STRINGS[113]);
            sb.append(tableId);
            sb.append(STRINGS[112]);
            sb.append(rangeKey);
            rs = stmt.executeQuery(sb.toString());
            rs.next();
            long rangeCount = rs.getLong(1);
            rs.close();

            // Equal counts give true. A failing query prints its message and gives false, so
            // callers treat it like a mismatch.
            if (dbCount == rangeCount) {
                return true;
            }
            return false;
        } catch (Exception e) {
            System.out.println(STRINGS[109] + e.getMessage());
            return false;
        } finally {
            try { stmt.close(); } catch (Exception e) { /* ignore */ }
        }
    }

    /**
     * Reads the range rows of the table for the given key. Returns null when
     * there are none or the query fails.
     */
    public ArrayList queryRanges(int tableId, long rangeKey, Connection connection) {
        Statement stmt = null;
        ResultSet rs = null;
        ArrayList result = null;
        try {
            stmt = connection.createStatement();

            StringBuffer sb = new StringBuffer(128);
            // One query text is built from seven table entries, with the key and the table id each
            // inserted three times, in the order key, table, key, table, table, key.
            sb.append(STRINGS[3]);
            sb.append(STRINGS[0]);
            sb.append(rangeKey);
            sb.append(STRINGS[1]);
            sb.append(tableId);
            sb.append(STRINGS[8]);
            sb.append(rangeKey);
            sb.append(STRINGS[2]);
            sb.append(tableId);
            sb.append(STRINGS[5]);
            sb.append(STRINGS[6]);
            sb.append(tableId);
            sb.append(STRINGS[9]);
            sb.append(rangeKey);
            sb.append(STRINGS[4]);
            rs = stmt.executeQuery(sb.toString());
            result = new ArrayList(16);
            while (rs.next()) {
                // Column 1 is the id, 2 the offset, 3 the type and 4 the length.
                RangeRow r = new RangeRow();
                r.id = rs.getLong(1);
                r.offset = rs.getLong(2);
                r.type = rs.getInt(3);
                r.length = rs.getLong(4);
                result.add(r);
            }
            rs.close();
            // An empty result and a failure both yield null, so callers cannot tell them apart;
            // loadFileRecords and loadSecondary store the value as it comes.
            if (result.isEmpty()) return null;
        } catch (Exception e) {
            System.out.println(STRINGS[7] + e.getMessage());
            // A failure after some rows were read still discards them, because result is replaced
            // with null.
            result = null;
        } finally {
            try { stmt.close(); } catch (Exception e) { /* ignore */ }
        }
        return result;
    }

    /**
     * Writes the start and end entries of every row of the table, committing
     * after each row.
     */
    private boolean insertRanges(int tableId) {
        StringBuffer sb = new StringBuffer(128);
        // Row query for the table. Columns 1 to 3 give id, offset and length, and columns 4 to 6
        // are used as powers of two for the three entries.
        sb.append(STRINGS[84]);
        sb.append(tableId);
        Connection connection = null;
        Statement stmt = null;
        ResultSet rs = null;
        PreparedStatement batchStatement = null;
        PreparedStatement comboStatement = null;
        boolean success = true;
        try {
            connection = DriverManager.getConnection(STRINGS[86] + dbPath);
            connection.setAutoCommit(false);
            stmt = connection.createStatement();
            rs = stmt.executeQuery(sb.toString());

            // prevPos is reset to -1 in a row only when that row's offset is present; a row with
            // only a length carries the value over from the row before.
            long prevPos = -1;
            batchStatement = connection.prepareStatement(STRINGS[85]);
            comboStatement = connection.prepareStatement(STRINGS[87]);
            while (rs.next()) {
                long id = rs.getLong(1);
                long offset = rs.getLong(2);
                long len = rs.getLong(3);
                int flag = rs.getInt(4);
                int flag0 = rs.getInt(5);
                int flag1 = rs.getInt(6);
                // 4294967295 and 0 mark a missing value
                if ((offset != 4294967295L) && (offset != 0L)) {
                    prevPos = -1;
                    // (int) Math.pow(2, flag) turns the column into one bit value: 3 gives 8. For
                    // 31 or more, the double exceeds the int range and the cast yields
                    // Integer.MAX_VALUE; a negative value gives 0.
                    batchStatement.setInt(1, (int) Math.pow(2, flag));
                    batchStatement.setInt(2, tableId);
                    batchStatement.setLong(3, id);
                    batchStatement.setLong(4, offset);
                    batchStatement.setLong(5, prevPos);
                    batchStatement.addBatch();
                }
                if ((len != 4294967295L) && (len != 0L)) {
                    // For offset 100 and length 50 in one row: the start entry is at 100 with
                    // prevPos -1, the end entry at 150 with prevPos 99, and the combined entry at
                    // 149.
                    prevPos += offset;
                    long endPos = offset + len;
                    batchStatement.setInt(1, (int) Math.pow(2, flag0));
                    batchStatement.setInt(2, tableId);
                    batchStatement.setLong(3, id);
                    batchStatement.setLong(4, endPos);
                    batchStatement.setLong(5, prevPos);
                    batchStatement.addBatch();
                    comboStatement.setInt(1, (int) Math.pow(2, flag1));
                    comboStatement.setInt(2, tableId);
                    comboStatement.setLong(3, id);
                    comboStatement.setLong(4, prevPos + len);
                    comboStatement.addBatch();
                }
                // Both batches run and commit once per row. A failure on a later row therefore
                // leaves earlier rows committed, and the rollback in finally drops only the
                // failing row's uncommitted part.
                batchStatement.executeBatch();
                connection.commit();
                comboStatement.executeBatch();
                connection.commit();
            }
            rs.close();
        } catch (Exception e) {
            System.out.println(STRINGS[83]);
            System.out.println(e.getMessage());
            // Any failure, including the row query itself, makes loadFile return false; the
            // message goes to standard output, not to errorLog.
            success = false;
        } finally {
            if (batchStatement != null) { try { batchStatement.close(); } catch (Exception e) { /* ignore */ } }
            if (comboStatement != null) { try { comboStatement.close(); } catch (Exception e) { /* ignore */ } }
            if (stmt != null) { try { stmt.close(); } catch (Exception e) { /* ignore */ } }
            if (connection != null) { try { connection.rollback(); connection.close(); } catch (Exception e) { /* ignore */ } }
        }
        return success;
    }

    /**
     * Ranges read after a failed count check of loadFile.
     */
    public ArrayList getPrimaryRanges() {
        // The list holds RangeRow objects from queryRanges and is null when nothing was stored.
        return primaryRanges;
    }

    /**
     * Ranges read after a failed count check of refreshSecondary.
     */
    public ArrayList getSecondaryRanges() {
        return secondaryRanges;
    }

    /**
     * Errors collected by the last loadFile call, or null if there were none.
     */
    public String getErrorLog() {
        // An empty log yields null rather than an empty string.
        if (errorLog.length() == 0) return null;
        return errorLog.toString();
    }

    /**
     * Depends on state left by loadFile on this instance: the block length, and the byte order set
     * by indexFiles.
     */
    public boolean refreshSecondary(int tableId) {
        return loadSecondary(tableId);
    }

    /**
     * Reads the blocks listed for the table and hands every slot to a
     * SecondaryRecord; when the counts do not match, only the ranges are read.
     */
    private boolean loadSecondary(int tableId) {
        Connection connection = null;
        PreparedStatement batchStatement = null;
        Statement stmt = null;
        RandomAccessFile raf = null;
        FileChannel fc = null;
        try {
            // Emptied first, so after a call the field is non-null only if this call found a
            // mismatch and queryRanges returned rows.
            if (secondaryRanges != null) { secondaryRanges.clear(); secondaryRanges = null; }
            connection = DriverManager.getConnection(STRINGS[93] + dbPath);
            connection.setAutoCommit(false);
            stmt = connection.createStatement();
            // Counts are checked with key 6; the end counts are read only when the start counts
            // match.
            boolean countsMatch = verifyStartCounts(tableId, 6, connection) && verifyEndCounts(tableId, 6, connection);
            if (countsMatch) {
                StringBuffer q = new StringBuffer(128);
                q.append(STRINGS[91]);
                q.append(tableId);
                ResultSet rs = stmt.executeQuery(q.toString());
                rs.next();
                // The record size is read as a long here and narrowed to int for the buffer size
                // and the slot offsets.
                long recordBytes = rs.getLong(1);
                rs.close();

                q.delete(0, q.length());
                q.append(STRINGS[95]);
                q.append(STRINGS[92]);
                q.append(tableId);
                q.append(STRINGS[88]);
                ResultSet rs2 = stmt.executeQuery(q.toString());

                // prev starts at -1 and path is empty, so the first row always opens its file. A
                // row whose column 1 equals that of the row before is skipped.
                long prev = -1;
                String path = "";
                ByteBuffer buffer = ByteBuffer.allocate(16 * (int) recordBytes);
                if (bigEndian) buffer.order(ByteOrder.BIG_ENDIAN);
                else buffer.order(ByteOrder.LITTLE_ENDIAN);

                ByteBufferReader reader = new ByteBufferReader(buffer);
                batchStatement = connection.prepareStatement(STRINGS[94]);
                // One SecondaryRecord serves all rows; it shares the buffer through the reader, so
                // each read changes what its next parse sees.
                SecondaryRecord sp = new SecondaryRecord(tableId, reader, connection, batchStatement, recordBytes);

                while (rs2.next()) {
                    long curr = rs2.getLong(1);
                    if (curr == prev) continue;
                    prev = curr;
                    String filePath = rs2.getString(2);
                    if (!filePath.equals(path)) {
                        try { if (fc != null) fc.close(); if (raf != null) raf.close(); }
                        catch (Exception e) { /* ignore */ }
                        raf = new RandomAccessFile(filePath, "r");
                        fc = raf.getChannel();
                        path = filePath;
                    }
                    // blockSize comes from the last loadFileRecords on this instance; without one
                    // it is 0, and no blocks are read. Example: column 4 = 2, blockSize 65536 and
                    // record size 1024 give 131072 / 1024 = 128 records, so 8 reads. The product
                    // is computed as a long because blockSize is a long.
                    int blocks = (int) (rs2.getInt(4) * blockSize / recordBytes) / 16;
                    long startPos = rs2.getLong(3);
                    for (long blk = 0; blk < blocks; blk++) {
                        // As in loadFileRecords, the start is counted in block lengths and each
                        // read moves one buffer further.
                        fc.position((startPos * blockSize) + (blk * buffer.capacity()));
                        buffer.clear();
                        fc.read(buffer);
                        // Unlike loadFileRecords, all 16 slots are parsed, with no type test and
                        // no end marker.
                        for (int s = 0; s < 16; s++) {
                            sp.setOffset(s * (int) recordBytes);
                            sp.parse();
                        }
                    }
                }
                rs2.close();
                // The finally block sends and commits the record batch after this value is chosen,
                // and an exception there is swallowed.
                return true;
            } else {
                System.out.println(STRINGS[90]);
                // On a mismatch no file is read; the range rows are stored for getSecondaryRanges
                // instead.
                secondaryRanges = queryRanges(tableId, 6, connection);
                return false;
            }
        } catch (Exception e) {
            // Exceptions fall through to the return false below, after the finally block has
            // closed the file and sent the batch.
            System.out.println(STRINGS[89] + e.getMessage());
        } finally {
            try { if (fc != null) fc.close(); if (raf != null) raf.close(); } catch (Exception e) { /* ignore */ }
            try {
                // Runs on every path, including failures, so records batched before an exception
                // are still sent and committed.
                if (batchStatement != null) { batchStatement.executeBatch(); connection.commit(); batchStatement.close(); }
            } catch (Exception e) { /* ignore */ }
            try {
                if (stmt != null) stmt.close();
                if (connection != null) { connection.rollback(); connection.close(); }
            } catch (Exception e) { /* ignore */ }
        }
        return false;
    }

    // =====================================================================
    //  Path building
    // =====================================================================

    /**
     * Builds the full path of every entry of the table by following its
     * parent ids, and stores the paths in batches.
     *
     * @param tableId the table whose entries are processed
     * @return true if the paths were built, false on failure
     */
    public boolean refreshPaths(int tableId) {
        // Opens its own connection and needs dbPath set; the database rows are its only input.
        return buildPaths(tableId);
    }

    private boolean buildPaths(int tableId) {
        Connection connection = null;
        PreparedStatement batchStatement = null;
        Statement stmt = null;
        PreparedStatement parentStatement = null;

        try {
            // Auto-commit is off, so paths become visible only at the commit after every 201 rows
            // and at the commit in finally.
            connection = DriverManager.getConnection(STRINGS[47] + dbPath);
            connection.setAutoCommit(false);
            stmt = connection.createStatement();

            // 1. Statement that looks up a parent entry
            StringBuffer q = new StringBuffer(128);
            // The parent lookup takes one parameter, the parent id, and is limited to this table
            // by the id in its text.
            q.append(STRINGS[54]);
            q.append(STRINGS[48]);
            q.append(tableId);
            parentStatement = connection.prepareStatement(q.toString());

            // 2. Prefix of every path of this table
            q.delete(0, q.length());
            // The prefix query must return a row; if it returns none, reading it throws, and the
            // method returns false before any path is built.
            q.append(STRINGS[52]);
            q.append(tableId);
            ResultSet prefixRs = stmt.executeQuery(q.toString());
            prefixRs.next();
            // The prefix follows the '+' of every built path.
            String pathPrefix = prefixRs.getString(1);
            prefixRs.close();

            // 3. Entries of the table
            q.delete(0, q.length());
            // Columns: 1 the parent id, 2 the file name, 3 the data id, 4 the offset and 5 the id
            // written with the path.
            q.append(STRINGS[55]);
            q.append(tableId);
            q.append(STRINGS[49]);
            ResultSet rs = stmt.executeQuery(q.toString());

            StringBuffer nameChain = new StringBuffer(64);
            ArrayList chain = new ArrayList(8);
            StringBuffer sb = new StringBuffer(128);
            // Prepared update with six parameters, filled in the order path, table id, id, data
            // id, offset, file name.
            batchStatement = connection.prepareStatement(STRINGS[50]);
            int batchCount = 0;

            while (rs.next()) {
                long parentId = rs.getLong(1);
                String fileName = rs.getString(2);
                long dataId = rs.getLong(3);
                long offset = rs.getLong(4);
                long cid = rs.getLong(5);

                // The entry's own chain element is its name, data id and offset joined by dots,
                // such as a.7.4096 for name a, data id 7 and offset 4096.
                nameChain.delete(0, nameChain.length());
                nameChain.append(fileName);
                nameChain.append('.');
                nameChain.append(dataId);
                nameChain.append('.');
                nameChain.append(offset);
                chain.clear();
                chain.add(nameChain.toString());

                // Walk up the parent chain
                try {
                    // The walk ends only at parent id 0, so every chain of parent ids must reach
                    // 0; each step adds one name to the chain.
                    while (parentId != 0) {
                        parentId = resolveParent(parentId, chain, parentStatement);
                    }
                } catch (Exception e) {
                    // A failing lookup prints the entry's own element and the message, then skips
                    // the entry without writing a path.
                    System.out.println(STRINGS[51] + chain.get(0));
                    System.out.println(STRINGS[53] + e.getMessage());
                    continue;
                }

                // Full path: '+' prefix, then the chain from the root down
                sb.delete(0, sb.length());
                sb.append('+');
                sb.append(pathPrefix);
                // The chain is stored leaf first and appended in reverse. With prefix P and the
                // chain a.7.4096, dir, root, the path becomes +P/root/dir/a.7.4096.
                for (int j = chain.size() - 1; j >= 0; j--) {
                    sb.append('/');
                    sb.append((String) chain.get(j));
                }
                String fullPath = sb.toString();

                batchStatement.setString(1, fullPath);
                batchStatement.setInt(2, tableId);
                batchStatement.setLong(3, cid);
                batchStatement.setLong(4, dataId);
                batchStatement.setLong(5, offset);
                batchStatement.setString(6, fileName);
                batchStatement.addBatch();
                batchCount++;

                // The test follows the increment, so a batch goes out once 201 rows are waiting.
                if (batchCount > 200) {
                    batchCount = 0;
                    batchStatement.executeBatch();
                    connection.commit();
                }
            }
            rs.close();
            // Returning here still runs the finally block, which sends and commits the rows left
            // in the batch.
            return true;
        } catch (Exception e) {
            System.out.println(STRINGS[56] + e.getMessage());
            return false;
        } finally {
            // Runs on failure as well, so rows batched before an exception are still sent and
            // committed before the rollback.
            if (batchStatement != null) {
                try { batchStatement.executeBatch(); connection.commit(); batchStatement.close(); } catch (Exception ex) { /* ignore */ }
            }
            if (stmt != null) { try { stmt.close(); } catch (Exception ex) { /* ignore */ } }
            if (parentStatement != null) { try { parentStatement.close(); } catch (Exception ex) { /* ignore */ } }
            if (connection != null) { try { connection.rollback(); connection.close(); } catch (Exception ex) { /* ignore */ } }
        }
    }

    /**
     * Looks up a parent entry, adds its name to the chain and returns the id
     * of its own parent (0 at the root).
     */
    private long resolveParent(long parentId, ArrayList chain, PreparedStatement parentStmt) throws Exception {
        // Column 1 is the next parent id and column 2 the name. A missing parent row makes the
        // getters throw, and buildPaths then skips that entry.
        parentStmt.setLong(1, parentId);
        ResultSet rs = parentStmt.executeQuery();
        rs.next();
        long parentCid = rs.getLong(1);
        String parentFileName = rs.getString(2);
        rs.close();
        // Names are appended in walk order, from the nearest parent up to the root.
        chain.add(parentFileName);
        return parentCid;
    }

    // =====================================================================
    //  Export
    // =====================================================================

    /**
     * Exports the given ranges to files in outputDir. Each result is the code
     * returned by exportRange, or -10086 when that call failed.
     */
    public int[] exportRanges(int[] pkList, long[] rangeAddress, long[] length, String outputDir) {
        Connection connection = null;
        Statement stmt = null;
        // results is sized by rangeAddress; pkList and length are read at the same index, so all
        // three arrays run in parallel.
        int[] results = new int[rangeAddress.length];

        try {
            connection = DriverManager.getConnection(STRINGS[10] + dbPath);
            connection.setAutoCommit(false);
            stmt = connection.createStatement();

            for (int j = 0, n = rangeAddress.length; j < n; j++) {
                try {
                    // An exception for one range stores -10086 at that index, and the loop goes on
                    // with the next range.
                    results[j] = exportRange(pkList[j], rangeAddress[j], length[j], outputDir, connection, stmt);
                } catch (Exception e) {
                    System.out.println(STRINGS[13] + rangeAddress[j] + STRINGS[12] + length[j]);
                    System.out.println(e.getMessage());
                    results[j] = -10086;
                }
            }
        } catch (Exception e) {
            System.out.println(STRINGS[11] + e.getMessage());
            // Failing to connect returns null instead of an array.
            return null;
        } finally {
            try { if (stmt != null) stmt.close(); } catch (Exception ignore) { /* ignore */ }
            // The shown calls on this connection only read, so it is closed without a commit or
            // rollback.
            try { if (connection != null) connection.close(); } catch (Exception ignore) { /* ignore */ }
        }

        return results;
    }

    /**
     * Exports a single range, copying its blocks in 1 MB chunks.
     * Returns 1 on success, 0 or -1001 when a lookup finds nothing, -2 when
     * the disk space is too small and -3 when the count check fails.
     */
    private int exportRange(int pk, long rangeAddr, long rangeLen, String outputDir,
                            Connection connection, Statement stmt) throws Exception {
        StringBuffer sb = new StringBuffer(128);

        // 1. Size of the entry
        sb.append(STRINGS[71]);
        sb.append(pk);
        sb.append(STRINGS[75]);
        sb.append(rangeAddr);
        sb.append(STRINGS[60]);
        sb.append(rangeLen);
        // The entry query combines pk, range address and range length; only the first row is used.
        ResultSet rs = stmt.executeQuery(sb.toString());

        long entrySize;
        if (rs.next()) {
            rs.getLong(1);
            rs.getLong(2);
            // Only column 3, the entry size in bytes, is kept; it drives both the disk-space check
            // and the final truncate.
            entrySize = rs.getLong(3);
            rs.close();
        } else {
            System.out.println(STRINGS[68] + rangeAddr + STRINGS[61] + rangeLen + STRINGS[77] + pk);
            rs.close();
            // No matching entry gives 0, and nothing is written.
            return 0;
        }

        // 2. Block length of the table
        sb.delete(0, sb.length());
        sb.append(STRINGS[79]);
        sb.append(pk);
        rs = stmt.executeQuery(sb.toString());
        long blkLen;
        if (rs.next()) {
            // The block length scales both the start position and the byte count of every copied
            // run below.
            blkLen = rs.getLong(1);
            rs.close();
        } else {
            System.out.println(STRINGS[81] + pk);
            rs.close();
            return -1001;
        }

        // 3. Name of the output file
        sb.delete(0, sb.length());
        sb.append(STRINGS[80]);
        sb.append(rangeAddr);
        sb.append(STRINGS[70]);
        sb.append(pk);
        sb.append(STRINGS[62]);
        sb.append(rangeLen);
        rs = stmt.executeQuery(sb.toString());
        String filePath = "", matchPrefix = "";
        if (rs.next()) {
            matchPrefix = rs.getString(1);
            String fullPath = rs.getString(2);
            rs.close();
            // The file name starts at the last occurrence of the prefix: for the path
            // +P/root/dir/a.7.4096 and the prefix dir it is dir/a.7.4096. If the prefix is absent,
            // lastIndexOf gives -1, substring throws, and exportRanges records -10086.
            filePath = fullPath.substring(fullPath.lastIndexOf(matchPrefix));
        } else {
            System.out.println(STRINGS[63] + rangeAddr + STRINGS[64] + rangeLen + STRINGS[76] + pk);
            rs.close();
            return 0;
        }

        // 4. Check available disk space
        try {
            // freeSpaceKb reports kilobytes, hence the 1024. An entry of 1000000 bytes needs at
            // least 1100000 bytes free. If the space query itself throws, the check is skipped and
            // the export goes on.
            if (entrySize * 1.1 > FileSystemUtils.freeSpaceKb(outputDir) * 1024L) {
                System.out.println(STRINGS[74]);
                return -2;
            }
        } catch (Exception ignore) { }

        // 5. Count check
        if (!verifyStartCounts(pk, rangeAddr, connection)) {
            // The count check passes pk as the table id and the range address as the key.
            System.out.println(STRINGS[72]);
            return -3;
        }

        // 6. Blocks of the entry
        sb.delete(0, sb.length());
        // Block rows: column 1 is the data id, 2 the file id, 3 the start in block lengths, 4 the
        // number of blocks and 5 the source file path.
        sb.append(STRINGS[78]);
        sb.append(STRINGS[65]);
        sb.append(pk);
        sb.append(STRINGS[69]);
        sb.append(rangeAddr);
        sb.append(STRINGS[67]);
        sb.append(rangeLen);
        sb.append(STRINGS[73]);
        rs = stmt.executeQuery(sb.toString());

        HashMap channels = new HashMap(32);
        sb.delete(0, sb.length());
        // The output path is the directory, a separator entry from the table, the file name, then
        // a suffix entry from the table.
        sb.append(outputDir);
        sb.append(STRINGS[82]);
        sb.append(filePath);
        sb.append(STRINGS[66]);

        // 7. Remove an old output file
        File outFile = new File(sb.toString());
        // Only a regular file is deleted; a directory with that name makes the FileOutputStream
        // below throw.
        if (outFile.exists()) {
            if (outFile.isFile()) outFile.delete();
        }

        // 8. Copy the blocks, keeping one open channel per source file
        FileChannel outChannel = new FileOutputStream(sb.toString()).getChannel();
        long prevId = -1;
        // One key object is reused for lookups by setting its fileId, and a new ChannelKey is
        // stored on insert, so later changes to the lookup key never touch a stored key. Lookups
        // depend on ChannelKey's equals and hashCode.
        ChannelKey key = new ChannelKey(-1);
        FileChannel channel = null;
        ByteBuffer buffer = ByteBuffer.allocate(1048576);

        try {
            while (rs.next()) {
                long dId = rs.getLong(1);
                // Only a row repeating the data id of the row just before is skipped.
                if (dId == prevId) continue;
                prevId = dId;
                int fId = (int) rs.getLong(2);
                key.fileId = fId;
                // A source file is opened once per file id and then shared by every later row with
                // that id.
                if (channels.containsKey(key)) {
                    channel = (FileChannel) channels.get(key);
                } else {
                    FileChannel fileChan = new FileInputStream(rs.getString(5)).getChannel();
                    channels.put(new ChannelKey(fId), fileChan);
                    channel = fileChan;
                }

                long recStart = rs.getLong(3);
                // Each row repositions the shared channel, so rows of one file may come in any
                // order.
                channel.position(recStart * blkLen);

                long recsToRead = rs.getLong(4);
                long bytes = recsToRead * blkLen;
                // The byte count is rounded up to whole 1 MB chunks. For 3 blocks of 524288 bytes
                // that makes 1572864 bytes and (1572864 + 1048575) / 1048576 = 2 chunks.
                int blocks = (int) ((bytes + 1048575L) / 1048576L);
                for (int k = 0; k < blocks; k++) {
                    buffer.clear();
                    // The limit cuts the last chunk to the bytes left: in the example, 1048576
                    // bytes and then 524288.
                    buffer.limit((int) Math.min(1048576L, bytes - k * 1048576L));
                    channel.read(buffer);
                    buffer.flip();
                    outChannel.write(buffer);
                }
            }
            // After the copy, truncate shrinks the output to entrySize when more bytes were
            // written and leaves it as it is when fewer were, because truncate never extends a
            // file.
            rs.close();
            // The last block is cut to the entry's size
            outChannel.truncate(entrySize);
        } finally {
            // 9. Close the channels, whether or not the copy went through
            for (FileChannel fileChan : (Collection<FileChannel>) channels.values()) {
                // Each source channel opened for this range is closed here, including on failure,
                // and the map is emptied after the output is closed.
                fileChan.close();
            }
            outChannel.close();
            channels.clear();
        }

        // Any exception inside the copy leaves this method and is turned into -10086 by
        // exportRanges.
        return 1;
    }

    /** Lists the entries stored in the database. */
    public ArrayList listEntries() {
        StringBuffer sb = new StringBuffer(128);
        // The query has no parameters; it is a fixed text from the table.
        sb.append(STRINGS[58]);
        Connection dbConn = null;
        Statement dbStmt = null;
        try {
            // Auto-commit is not turned off here, unlike the loading methods; the connection only
            // reads.
            dbConn = DriverManager.getConnection(STRINGS[57] + dbPath);
            dbStmt = dbConn.createStatement();
            ResultSet rs = dbStmt.executeQuery(sb.toString());
            ArrayList result = new ArrayList(64);
            CacheEntry c = null;
            while (rs.next()) {
                c = new CacheEntry();
                c.id = rs.getInt(1);
                c.offset = rs.getLong(2);
                c.length = rs.getLong(3);
                c.name = rs.getString(4);
                result.add(c);
            }
            rs.close();
            // Unlike queryRanges, no rows give an empty list, and null means the query failed.
            return result;
        } catch (Exception e) {
            System.out.println(STRINGS[59] + e.getMessage());
            return null;
        } finally {
            try { if (dbStmt != null) dbStmt.close(); } catch (Exception ignore) { /* ignore */ }
            try { if (dbConn != null) dbConn.close(); } catch (Exception ignore) { /* ignore */ }
        }
    }

    /**
     * Opens a connection with a URL built around the database path; failures
     * are ignored.
     */
    public void pingDatabase() {
        StringBuffer sb = new StringBuffer(32);
        // The URL is a prefix, dbPath and a suffix from the table. The returned connection is not
        // kept, and any failure is swallowed, so the caller learns nothing from the call.
        sb.append(STRINGS[115]);
        sb.append(dbPath);
        sb.append(STRINGS[114]);
        try { DriverManager.getConnection(sb.toString()); } catch (Exception ignore) { }
    }

    /**
     * Lists the entries of the database at Settings.listingDbUrl.
     */
    public static ArrayList listAllEntries() {
        Connection dbConn = null;
        Statement dbStmt = null;
        ResultSet rs = null;
        try {
            // Uses Settings.listingDbUrl instead of dbPath, so it needs no instance and no
            // setDbPath call.
            dbConn = DriverManager.getConnection(Settings.listingDbUrl);
            dbStmt = dbConn.createStatement();
            StringBuffer q = new StringBuffer(256);
            // The query is three fixed parts from the table, with no value inserted.
            q.append(STRINGS[143]);
            q.append(STRINGS[142]);
            q.append(STRINGS[145]);
            rs = dbStmt.executeQuery(q.toString());
            ArrayList result = new ArrayList(32);
            CacheEntry entry = null;
            while (rs.next()) {
                entry = new CacheEntry();
                entry.name = rs.getString(1);
                // Column 2 is read as a long and narrowed to int; only name and count are set on
                // each entry.
                entry.count = (int) rs.getLong(2);
                result.add(entry);
            }
            // Returning here still runs the finally block, which closes the result set, the
            // statement and the connection.
            return result;
        } catch (Exception e) {
            System.out.println(STRINGS[144]);
            System.out.println(STRINGS[146] + e.getMessage());
            return null;
        } finally {
            if (rs != null) try { rs.close(); } catch (Exception ignore) { }
            if (dbStmt != null) try { dbStmt.close(); } catch (Exception ignore) { }
            if (dbConn != null) try { dbConn.close(); } catch (Exception ignore) { }
        }
    }

}
