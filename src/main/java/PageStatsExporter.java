/*
 * Reads table pages from database files, tallies statistics for each column over the records it
 * finds, and writes the results two ways: as text to a Writer and as rows in five database tables
 * reached over JDBC. A caller first sets the file, layout, partitions and flags, then calls
 * createTables once to name and create the output tables. It then either loads a header page into
 * header and calls processHeader, or fills entries with addEntry and calls processEntries. Both
 * paths run tallyEntries, which passes each page through readPages, tallyPage, tallyRecord,
 * tallyCell, classifyCell and tallyFields to fill the shared columns list and rowCount;
 * writePageStats and writeDetails then turn that shared state into output. The Config2.alternate
 * flag is read throughout; it cuts most loops to one pass and lets several switch branches fall
 * through.
 */
import java.io.IOException;
import java.io.Writer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

class PageStatsExporter {

    /** The id that pages at offset 24 must carry to belong to this table. */
	long fileId;
    /** The base offset used to match partition descriptions. */
	long baseOffset;
    /** The partition number whose pages are read from this table's own file. */
	long filePartition;
    private long reserved;
    /** The index entries (partition, start page, page count) to process. */
    private ArrayList entries;
    /** True if page data is read in big-endian byte order. */
    private boolean bigEndian;
    /** The file channel used to read pages from this table's own file. */
    private FileChannel channel;
    /** The path of this table's own file. */
    private String filePath;
    /** The Java NIO ByteBuffer that holds raw page data. */
    private ByteBuffer buffer;
    /** The reader over the raw page data. */
    ByteBufferReader pageBuffer;
    /** The reader over the header page. */
    ByteBufferReader header;
    /** The layout values decoded from the current data page. */
    private PageLayout layout;
    /** The page size of this table's own file. */
    int pageSize;
    /** The offset added to page positions in this table's own file. */
    int pageOffset;
    /** When false, cells flagged with 0x10 are skipped. */
    private boolean keepAll;
    /** The list of ColumnStats objects that tally value counts per column. */
    private ArrayList columns;
    /** The table of a cluster page that is tallied (0 for a plain object). */
    int tableNumber;
    /** The most tables found on a data page. */
    int maxTables;
    /** The number of rows tallied so far. */
    private int rowCount;
    /** The timestamp stored with each page record. */
    private long timestamp;
    /** The java.io.Writer object that receives the text statistics. */
    private Writer writer;
    /** The partition descriptions used to locate pages outside this table's own file. */
    private ArrayList partitions;
    /** Page addresses of index entries are wide: all 32 bits are the page. */
    private boolean wideAddresses;    
    /** The sequence number of the page record written last. */
    private long sequence;
    private final String presetText = stringTable[154];
    /** Database location inserted into the JDBC connection URLs. */
    private String dbHost;
    /**
     * These five output table names are set only by createTables. writePageStats and writeDetails
     * build their insert statements from them, so createTables must run before any statistics are
     * written.
     */
    private String recordsTable;
    private String fieldsTable;
    private String columnTypesTable;
    private String cellsTable;
    private String stringsTable;
    /** The values of the row currently being stored. */
    private ArrayList rowValues;
    /** Set when a page of type 2 was found; the next statistics output is skipped. */
    private boolean skipPage;

    /** Selects the second set of table names and table statements. */
    private boolean legacyMode;

    // Maximum number of rows tallied per table
    private static final int MAX_ROWS = 1500;

    /**
     * Holds the decoded text of every entry in encoded, at the same index. The static block fills
     * it once when the class loads, and every message, SQL fragment and class name in this class
     * is read from it by index.
     */
    private static final String[] stringTable;

    static {
        // Each entry is scrambled character by character with the mask that decode applies.
        // Entries are addressed only by position, so inserting or removing one shifts every index
        // used below.
        String[] encoded = {
            "\014s3*+Es>->S6%k",
            "\000<7k(A!%\",I<?k>I?4k",
            "\000<7k(A!%\",I<?k",
            "c2?%7Ts>;=Ns%#=\00070?9\00058'=\000<7k,H6q;9R'8?1O=\177",
            "\014s3*+Es>->S6%k",
            "d63>?\032s?$xP2#?1T:>%xD6\"(*I#%\"7Ns7$*\000#09,I'8$6\000",
            "d63>?\032s#.9D:?,xP26.x",
            "d63>?\032s#.9D:?,xP26.x",
            "d63>?\032s2*-S6kk",
            "d63>?\032s2*-S6kk",
            "\0002%k:A 4k7F5\".,\000",
            "\00050\"4E7}k:A 4k7F5\".,\000",
            "d63>?\032s>;=N:?,xT;4k<A'0k>I?4k7Fs%#=\000#09,I'8$6\00050\"4E7\177",
            "e!#$*\032s",
            "c2?%7Ts#.9Ds!*?Es",
            "r60/xE!#$*\032s",
            "\000<7k(A!%\",I<?k>I?4k",
            "\014s3*+Es>->S6%k",
            "n<q/9T2q-1L6q-7Rs!**T:%\"7Ns",
            "c2?%7Ts#.9Ds!*?Es",
            "r60/xE!#$*\032s",
            "\000<7k(A!%\",I<?k",
            "\00050\"4E7}k:A 4k7F5\".,\000",
            "d63>?\032s2*-S6kk",
            "\177\001\024\010\027r\027\002kps\026\000k\032i\024\030\005\014\014s\036\011\022\177\032\025k\032i\024\030\005\014\014s\023\012\013e\014\036\015\036s\026\005k\032i\024\030\005\014\014s\001\012\012ts\023\002\037i\035\005gxt\000q\011\021g\032\037\037t\000\020\035\036\013t\026\003\024\026os\030\005\014\011",
            "\177\000\005\031\021n\024\002kps\026\000k\032i\024\030\005\014\014s\037k\021n\007}k\033o\037\004\006\026\177\035\036k\021n\007}k\031s\014\025\012\014es\007\012\012c\033\020\031p\021cabt\000\022\002\024\026u\036\023\016\012\000\005\020\031\033h\022\003ci\020cxgxa\000\016\035\031r\020\031\012\012\022s\007\012\012c\033\020\031p\021cabt\000\022\002\024\014i\036\024\030\014a\036\001k\016a\001\022\003\031r{`{h\011\177q\012\013\177\007\030\006\035s\007\020\006\010\177\007\013k\016a\001\022\003\031r{`{h\011\177q\012\013\177\035\007\012\012c\033\020\031j\000\005\020\031\033h\022\003ci\020cxb",
            "p\000\016",
            "c\001\024\012\014es\005\012\032l\026q\033\013\177",
            "d63>?\032s%#=\000 %*,I %\";Ss%*:L6\"k;O&=/xN<%k:Es29=A'4/xI=q?0Es&$*Ks5*,A108=\016",
            "d\026\035\016\014es\027\031\027ms",
            "p\000\016",
            "c\001\024\012\014es\005\012\032l\026q\033\013\177",
            "\177\020\024\007\024s",
            "\177\001\024\010",
            "\177\000\005\031\021n\024\002",
            "\177\007\010\033\035ssy\030\035qs\023\002\037i\035\005gxc\034\035\036\025n\014\037\004xi\035\005gxt\012\001\016\007n\022\034\016xv\022\003\010\020a\001yxj\011z",
            "\177\025\035\017",
            "c\001\024\012\014es\005\012\032l\026q\033\013\177",
            "d\026\035\016\014es\027\031\027ms",
            "d\026\035\016\014es\027\031\027ms",
            "c\001\024\012\014es\005\012\032l\026q",
            "\177\025\030\016\024d\000",
            "c\001\024\012\014es\005\012\032l\026q",
            "\0330#.9T6l?*U6",
            "c\001\024\012\014es\005\012\032l\026q",
            "t;4k+T2%\"+T:28xT23'=Ss2$-L7q%7Ts3.xC!4*,E7q\"6\000'9.xW<# xD2%*:A 4e",
            "\177\007\010\033\035s",
            "\177\001\024\010\027r\027\002",
            "\177\000\005\031x\010\000\024\032xb\032\026\002\026t\177q\005xi\035\005gxc\034\035\036\025n\014\037\004xi\035\005gxa\000\016\017\031t\026q\035\031r\020\031\012\012\010ba{q\014s\020\030\007n\006\034\011\035rs\007\012\012c\033\020\031p\021cabt\000\022\002\024\016a\001\022\003\031raq\035\031r\020\031\012\012\010ba{q\014s\020\030\007t\032\034\016\013t\022\034\033xv\022\003\010\020a\001yzh\020z}k\031s\014\005\002\025e\000\005\012\025p\014\005\021xv\022\003\010\020a\001yzh\020z}k\031s\014\037\035\031r\020\031\012\012\022s\007\012\012c\033\020\031p\021cabq",
            "p\000\016",
            "\177\000\005\031",
            "\177\025\030\016\024d\000qc\013e\002q\011\021g\032\037\037t\000\020\036\007\015m\035\016\005\027\000\032\037\037t\000\001\036\034\007c\034\004\005\014\000\032\037\037t\000\036\020\023\007l\026\037\014\014hs\030\005\014\014s\024\006\010t\012\016\033\033ts\030\005\014\014s\007\012\012c\033\020\031j\177\020\036\036\026ts\030\005\014\014s\037\036\025b\026\003\024\033o\006\037\037xi\035\005gxd\022\005\016\007c\034\004\005\014\000\032\037\037t\000\007\030\006\035s\007\020\006\010\177\020\036\036\026ts\030\005\014\014s\005\002\025e\000\005\012\025p\014\005\021\007c\034\004\005\014\000\032\037\037t\000\035\007\012\012c\033\020\031j\177\020\036\036\026ts\030\005\014\014s\022\007\027b\014\022\004\015n\007q\002\026t\177q\011\024o\021\016\010\027u\035\005k\021n\007x",
            "\177\007\010\033",
            "c\001\024\012\014es\005\012\032l\026q",
            "\177\001\024\010x\010\000\024\032xb\032\026\002\026t\177q\004\032j\014\030\017xb\032\026\002\026t\177q\011\031s\026\016\004\036f\000\024\037xb\032\026\002\026t\177q\033\031r\007q\011\021g\032\037\037t\000\007\002k\032i\024\030\005\014\014s\022\007\015s\007\024\031\007n\034q\002\026tz",
            "J73(bD6#)!\032",
            "c\001\024\012\014es\005\012\032l\026q\033\013\177",
            "p\000\016",
            "c\001\024\012\014es\005\012\032l\026q",
            "\177\025\035\017x\010\000\024\032xb\032\026\002\026t\177q\010\027l\006\034\005\007n\034q\002\026t\177q\031\027w\014\022\004\015n\007q\002\026t\177q\006\031x\014\035\016\026g\007\031k\021n\007}k\035m\003\005\022\007p\020\005k\021n\007}k\016a\001\022\003\031ra\016\010\027u\035\005k\021n\007}k\026u\036\023\016\012\177\020\036\036\026ts\030\005\014\014s\025\012\014e\014\022\004\015n\007q\002\026t\177q\037\021m\026\002\037\031m\003\016\010\027u\035\005k\021n\007}k\014i\036\024\030\014a\036\001\024\014z\014\022\004\015n\007q\002\026t\177q\005\016a\001\022\003\031ra\016\010\027u\035\005k\021n\007}k\033l\034\023\024\033o\006\037\037xi\035\005gxb\037\036\011\007c\034\004\005\014\000\032\037\037q",
            "d\026\035\016\014es\027\031\027ms",
            "\177\020\024\007\024s",
            "O!6e9P22#=\016749:Y};/:C}\024&:E75.<d!8==R",
            "d\026\035\016\014es\027\031\027ms",
            "c\001\024\012\014es\005\012\032l\026q\033\013\177",
            "p\000\016",
            "\177\007\010\033x\010\000\024\032xb\032\026\002\026t\177q\010\027l\006\034\005\007n\034q\002\026t\177q\037\001p\026\016\005\031m\026q\035\031r\020\031\012\012\010`cbq",
            "n\006\034\011\035r\177",
            "*",
            "\000y~A",
            "b\037\036\011t",
            "\032s",
            "d63>?\032s%#=\000\02749:Ys591V6#k1Ss<\"+S:?,c\000=>k+T2%\"+T:28xW!8?,E=\177",
            "t;4k\034E!32xE>3.<D65k<R:'.*\0000>>4Ds?$,\00014k4O25.<\016Y",
            "\014s\023\007\027bs",
            "v\022\003\010\020a\001c",
            "d\022\005\016",
            "n\005\020\031\033h\022\003y",
            "\034\020\035\004\032\036",
            "\014s%\"5E %*5Ps",
            "t\032\034\016\013t\022\034\033\007t\011}",
            "i\035\002\016\012ts\030\005\014os",
            "*",
            "\014s",
            "\014s\025\012\014es",
            "\014s\022",
            "\034\021\035\004\032\036",
            "r\022\006",
            "\014s\037\035\031r\020\031\012\012\022s",
            "t\032\034\016\013t\022\034\033t",
            "c\037\036\011t",
            "\016}\177",
            "\000\005\020\007\015e\000qcg\014sngx\037z",
            "i\035\002\016\012ts\030\005\014os",
            "\016}\177",
            "i\035\002\016\012ts\030\005\014os",
            "\016}\177",
            "\016}\177",
            "\014s\005\002\025e\000\005\012\025p\014\005\021x",
            "d\022\005\016t",
            "\000|{k;L&\"?=Rs%*:L6q",
            "\000!><+\014s<* \000?4%?T;q",
            "\\\035\004\007\024\\s",
            "\014s%\"5E %*5Ps",
            "\014s08xn\006\034\011\035rs",
            "\014s\037\036\025b\026\003k",
            "\014s!**T:%\"7Ns",
            "O!6e9P22#=\016749:Y};/:C}\024&:E75.<d!8==R",
            "\016}\177",
            "c\001\024\012\014es\005\012\032l\026q\004\032j",
            "\014s3*+Es>->S6%k",
            "\0330#.9T6l?*U6",
            "\014s08xt\032\034\016\013t\022\034\033x",
            "J73(bD6#)!\032",
            "\014s08xv\022\003\010\020a\001ck",
            "b\037\036\011",
            "\000\005\020\007\015e\000qcg\014sngx\037\177qtt\000l}kg\014sngx\037\177qtt\000l}kg\014sngx\037z",
            "\014s\005\002\025e\000\005\012\025ps",
            "c\037\036\011",
            "\000y~A",
            "i\035\002\016\012ts\030\005\014os",
            "\000\020",
            "\005s4&(T*jk\016a\001\022\003\031raq",
            "\000{\002\016\011\014s\037",
            "\011s\007\012\024u\026\002kp",
            "v\022\003\010\020a\001cg",
            "t\032\034\016\013t\022\034\033\007t\011",
            "\032s08xd\022\005\016x",
            "n\005\020\031\033h\022\003yt",
            "\016}\177",
            "v2=>=Ss>-xN<q9=C<6%1S65k,Y#4qR",
            "\000z",
            "\034\020\035\004\032\036",
            "\034\021\035\004\032\036",
            "\000\005\020\007\015e\000qcg\014sngx\037\177qtt\000l}kg\014sngx\037\177qtq",
            "t\032\034\016\013t\022\034\033",
            "\014s08xn\005\020\031\033h\022\003yx",
            "\016}\177",
            "\\s",
            "\014s08xt\032\034\016\013t\022\034\033\007t\011q",
            "\000|{k7B94(,\000",
            "\000<7k7B94(,\000",
            "*",
            "\014s!**T:%\"7Ns",
            "c<=>5Ns",
            "n\006\034\011\035r",
            "\01060(0\000!4*<\0002\"k\034a\007\024gxn\006\034\011\035r\177q\035\031r\020\031\012\012\022\177q\037\021m\026\002\037\031m\003}k\014i\036\024\030\014a\036\001\024\014zs0%<\000\035\007\012\012c\033\020\031j\033s\177ev\000>093Ss0k.A?$.xC&%k+H<#?q*",
            "\016}\177",
            "\014s3*+Es>->S6%k",
            "\014s\022\007\027bs",
            "c<=>5N qc*O$\"gxL<?,=S'q=9L&4gxE>!?!\000%0'-E }k.A?$.+\000!4*<\0002\"k=A09k,Y#4bb*",
            "\000{",
            "r\022\006g",
            "s2<;4Es#$/Si[",
            "s\007\020\037\013",
            "n<q97W q-7U=5k1Ns%#=\000#0,=Ss>-xT;4k7B94(,\016Y",
            "T*!.x",
            "s'0?1S'8(+\000<7k,H6q97W q$>\000'9.xO1;.;Ti[",
            "c2?%7Ts&91T6q?0Es\"?9T:\"?1C kk",
            "s'0?1S'8(+\000<7k;L&\"?=Rs%*:L6q{b*",
            "\032Y",
            "d63>?\032s2$4U>?8b\000",
            "n<q. T6??+\000'>k*E25eR",
            "*",
            "d63>?\032s%#=\000 %*,I %\";Ss#.;O!5k/A q%7Ts&91T'4%xF<#k7B94(,\000",
            "*",
            "d63>?\032s43,E=%8b\000",
            "\014s>)2E0%k",
            "*",
            "\014s!**T:%\"7Ns",
            "J73(bD6#)!\032",
            "a=q\"6D6)k(A44k/A q-7U=5qxN<q8,A'88,I0\"k/R:%?=N}[",
            "d63>?\032s<* \000?4%?T;q",
            "\014s",
            "\014s",
            "c2?%7Ts&91T6q?0Es\"?9T:\"?1C q9=C<#/xO5q$:J62?x",
            "S2<;4E q",
            "d63>?\032s&91T:?,xT;4k+T2%\"+T:28xF28'=Diq",
            "c?$8,E!q;9G6kk+E%499Ls%*:L6\"k+H2#.xT;4k(A448v*\000%*,I %\";Ss>-xC?$8,E!q?9B?4k",
            "c?$8,E!q;9G6kk+E%499Ls%*:L6\"k+H2#.xT;4k(A448v*",
            "a'q)9S6q$>F 4?x",
            "d63>?\032s2*-S6kk",
            "i\035\002\016\012ts\030\005\014os",
            "\000\005\020\007\015e\000qcg\014sngx\037\177qtt\000l}kg\011",
            "s\007\020\005\034a\001\025",
            "e\013\005\016\026d\026\025",
            "e\013\005\016\026d\026\025",
            "d63>?\032s\" 1P#4/xAs!*?Es>-xO1;.;Ts",
            "d63>?\032s8%<E+q;9G6q83I#!.<\016",
            "t;4k(A44k;A!#\"=Ss?$xO1;.;Ts8/c\0006);=C'4/xO1;.;Ts",
            "d63>?\032s!*?Es>-xU=:%7W=q?!P6q83I#!.<\032s",
            "p26.xO5q*6O'9.*\000<3!=C'q83I#!.<\032s>)2E0%k",
            "e+!.;T65k7B94(,\000",
            "d63>?\032s43(E0%.<\000<3!=C'q",
            "d63>?\032s!*?Es&\",H<$?xO1;.;Ts8/c\0006);=C'4/xO1;.;Ts"
        };
        stringTable = new String[encoded.length];
        // Decodes entries in array order, so stringTable[n] always corresponds to encoded[n].
        for (int n = 0; n < encoded.length; n++) {
            stringTable[n] = decode(encoded[n]);
        }
    }

    /** Reverses the XOR scrambling of a string table entry. */
    private static String decode(String text) {
        // Works on a copy of the characters, so the input string itself is left unchanged.
        char[] chars = text.toCharArray();
        for (int pos = 0; pos < chars.length; pos++) {
            int mask;
            // The mask cycles through five values by position. For example, positions 0, 5 and 10
            // use the first mask and position 7 uses the third. XOR with the same mask is its own
            // inverse, so running decode twice returns the input.
            switch (pos % 5) {
                case 0:
                    mask = 32;
                    break;
                case 1:
                    mask = 83;
                    break;
                case 2:
                    mask = 81;
                    break;
                case 3:
                    mask = 75;
                    break;
                default:
                    mask = 88;
                    break;
            }
            chars[pos] = (char) (chars[pos] ^ mask);
        }
        // intern makes equal decoded entries share one String instance; several table entries
        // repeat the same encoded text.
        return new String(chars).intern();
    }

    /**
     * Only createTables reads legacyMode, so this call must come before createTables to change the
     * table names and statements.
     */
    void enableLegacyMode() {
        legacyMode = true;
    }    

    /**
     * The partitions list is kept by reference and searched by readPages for pages outside the
     * table's own file. All other state starts empty or false.
     */
    PageStatsExporter(Writer writer, ArrayList partitions) {
        bigEndian = false;
        channel = null;
        filePath = null;
        entries = new ArrayList(16);
        layout = new PageLayout();
        keepAll = false;
        columns = new ArrayList(32);
        tableNumber = 0;
        rowCount = 0;
        wideAddresses = false;
        sequence = 0;
        dbHost = null;
        recordsTable = null;
        fieldsTable = null;
        columnTypesTable = null;
        cellsTable = null;
        stringsTable = null;
        rowValues = new ArrayList(32);
        skipPage = false;
        legacyMode = false;
        this.writer = writer;
        this.partitions = partitions;
        header = new ByteBufferReader();
        pageBuffer = new ByteBufferReader();
        // 8192 bytes is only the starting size; readPages replaces the buffer whenever the page
        // size it reads with differs.
        buffer = ByteBuffer.allocate(8192);
    }

    /**
     * This flag is passed to DecodeOptions whenever an index entry address is split into a
     * partition and a start page, so it must be set before processHeader.
     */
    void setWideAddresses(boolean wideAddresses) {
        this.wideAddresses = wideAddresses;
    }

    /**
     * The host is concatenated into every JDBC URL built in createTables, writePageStats and
     * writeDetails; if none is set, Java string concatenation inserts the text null.
     */
    void setDbHost(String dbHost) {
	this.dbHost = dbHost;
    }

    /**
     * Returns true only if the class lookup succeeded and, for each of the five tables, either its
     * first statement or its fallback statement ran without an exception.
     */
    boolean createTables(String tableName) {
	try {
	    // Loads a class named by a table entry before connecting; if it cannot be found, the
	    // method prints the trace and returns false without touching the database.
	    Class.forName(stringTable[62]);
	}
	catch (ClassNotFoundException ex) {
	    ex.printStackTrace();
	    return false;
	}

	// Default naming: each output table name is the caller's table name plus a fixed suffix.
	if (!legacyMode) {
	    recordsTable = tableName + stringTable[47];
	    fieldsTable = tableName + stringTable[41];
	    columnTypesTable = tableName + stringTable[46];
	    cellsTable = tableName + stringTable[32];
	    stringsTable = tableName + stringTable[34];
	}

	// In legacy mode, or when Config2.alternate is set, these names replace the ones above with a
	// prefix, the table name and a different suffix.
	if (legacyMode || Config2.alternate) {
	    recordsTable = stringTable[30] + tableName + stringTable[33];
	    fieldsTable = stringTable[49] + tableName + stringTable[36];
	    columnTypesTable = stringTable[65] + tableName + stringTable[52];
	    cellsTable = stringTable[26] + tableName + stringTable[61];
	    stringsTable = stringTable[57] + tableName + stringTable[50];
	}

	// The fallback statements embed only the bare tableName. Only the cells statement in each set
	// ends in Config.createSuffix instead of a table entry.
	String recordsFallbackSql;
	String fieldsFallbackSql;
	String typesFallbackSql;
	String cellsFallbackSql;
	String stringsFallbackSql;
	
	if (!legacyMode) {
	    recordsFallbackSql =
		stringTable[53] + tableName + stringTable[24];

	    fieldsFallbackSql =
		stringTable[44] + tableName + stringTable[51];

	    typesFallbackSql =
		stringTable[58] + tableName + stringTable[35];

	    cellsFallbackSql =
	    	stringTable[42] + tableName + Config.createSuffix;

	    stringsFallbackSql =
	    	stringTable[40] + tableName + stringTable[25];
	}
	else {
	    recordsFallbackSql =
		stringTable[31] + tableName + stringTable[54];

	    fieldsFallbackSql =
		stringTable[37] + tableName + stringTable[59];

	    typesFallbackSql =
		stringTable[64] + tableName + stringTable[66];

	    cellsFallbackSql =
	    	stringTable[56] + tableName + Config.createSuffix;

	    stringsFallbackSql =
	    	stringTable[27] + tableName + stringTable[48];
	}

	// The first statement for each table is a fixed prefix followed by the full table name chosen
	// above. If it fails, the matching fallback statement is tried.
	String recordsSql =
	    stringTable[63] + recordsTable;

	String fieldsSql =
	    stringTable[39] + fieldsTable;
	
	String typesSql =
	    stringTable[60] + columnTypesTable;

	String cellsSql =
	    stringTable[38] + cellsTable;

	String stringsSql =
	    stringTable[29] + stringsTable;

	// This URL wraps dbHost between two table entries. writePageStats and writeDetails build their
	// URLs from other entries.
	String dbURL = stringTable[55] + dbHost + stringTable[43];

	Connection dbConn = null;
	try {
	    dbConn = DriverManager.getConnection(dbURL);
	    // With auto-commit on, each statement takes effect as it runs, so no commit is issued
	    // before the connection closes.
	    dbConn.setAutoCommit(true);
	    Statement dbStmt = dbConn.createStatement();
	    // Each table: run the first statement, fall back to the second when it fails
	    try {
            	dbStmt.execute(recordsSql);
	    }
	    catch (SQLException ex) {
		// If the fallback fails too, its SQLException goes to the outer catch. The remaining
		// tables are then not attempted and the method returns false.
		dbStmt.execute(recordsFallbackSql);
	    }
	    try {
            	dbStmt.execute(fieldsSql);
	    }
	    catch (SQLException ex) {
		dbStmt.execute(fieldsFallbackSql);
	    }

	    try {
            	dbStmt.execute(typesSql);
	    }
	    catch (SQLException ex) {
		dbStmt.execute(typesFallbackSql);
	    }

	    try {
            	dbStmt.execute(cellsSql);
	    }
	    catch (SQLException ex) {
		dbStmt.execute(cellsFallbackSql);
	    }

	    try {
            	dbStmt.execute(stringsSql);
	    }
	    catch (SQLException ex) {
		dbStmt.execute(stringsFallbackSql);
	    }

	    dbStmt.close();
	    dbConn.close();
	}
	catch (Exception ex) {
	    // The close has its own try, so a null connection left by a failed getConnection is
	    // ignored here.
	    try { dbConn.close(); } catch (Exception ignore) { }
	    System.out.println(stringTable[45]);

	    if (DebugConfig.enabled) {
		AppContext.log.report(stringTable[28]);
	    }

	    return false;
	}

	return true;
    }

    /** Sets the timestamp stored with each page record.
      * @param timestamp The timestamp value for the table.
      */
    void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /** Sets the big-endian flag.  If set, page data is read in big-endian byte order,
      * otherwise in little-endian byte order.
      * @param flag If true, data is big-endian format, else data is little-endian format.
      */
    void setBigEndian(boolean flag) {
        bigEndian = flag;
    }

    /** Sets the <em>keepAll</em> flag.  If not set, cells flagged with 0x10 are skipped
      * and some further cell kinds are not tallied.
      */
    void setKeepAll(boolean flag) {
        keepAll = flag;
    }

    /** Saves file parameters.
      * @param channel File channel used to read page data
      * @param filePath Path to the table's own file
      */
    void setFile(FileChannel channel, String filePath) {
        // readPages reassigns channel on every page it reads from the table's own file, so the
        // channel passed here is replaced on the first such read.
        this.channel = channel;
        this.filePath = filePath;
    }

    /** Reads the index entries from the header page, then tallies and writes the
      * statistics of the pages they name.
      */
    void processHeader() {
    	// Clearing skipPage first stops a type-2 page seen in an earlier run from suppressing this
    	// run's statistics.
    	skipPage = false;
	
        // Byte 0 of the header page selects its layout: type 16 keeps its entry count at 92 and
        // its entries from 108, type 35 at 264 and from 280. Any other type produces no output.
        switch (header.byteAt(0)) {
          case 16:
            readEntries();
            tallyEntries();
	    writePageStats();
	    // When Config2.alternate is set, control falls into the type-35 branch. The entries are
	    // then re-read with the extended layout, tallied and written a second time.
	    if (!Config2.alternate) {
		return;
	    }
          case 35:
            readExtendedEntries();
	    tallyEntries();
	    writePageStats();
	    return;
          default:
            return;
        }
    }

    /** Reads the index entries of a header page of type 16.
      */
    private void readEntries() {
        boolean alt = Config2.alternate;
        entries.clear();
        // The count is read as an unsigned 32-bit value. A count of 0 leaves entries empty, so
        // nothing is tallied and writePageStats reports the empty result.
        long numEntries = header.uintAt(92);
        for (int i = 0; i < numEntries; i++) {
            int indexOffset = 108 + i * 8;
            // Each entry is 8 bytes: a 4-byte address, then a 4-byte page count. For example,
            // entry 2 has its address at 108 + 16 = 124 and its count at 128.
            String byteValues = header.hexAt(indexOffset);
            indexOffset += 4;
            IndexEntry entry = new IndexEntry();
            // DecodeOptions splits the address bytes into a partition number and a start page,
            // following wideAddresses.
            entry.partition = DecodeOptions.partitionOf(byteValues, wideAddresses);
            entry.startPage = DecodeOptions.pageOf(byteValues, wideAddresses);
            entry.pageCount = header.uintAt(indexOffset);
	    entries.add(entry);
	    // With Config2.alternate set, only the first entry is kept.
	    if (alt) {
		break;
	    }
        }
    }

    /** Reads the index entries of a header page of type 35.
      */
    private void readExtendedEntries() {
        boolean alt = Config2.alternate;
        entries.clear();
        // Same layout as readEntries, shifted: entry 2 has its address at 280 + 16 = 296 and its
        // page count at 300.
        long numEntries = header.uintAt(264);
        for (int i = 0; i < numEntries; i++) {
            int indexOffset = 280 + i * 8;
            String byteValues = header.hexAt(indexOffset);
            indexOffset += 4;
            IndexEntry entry = new IndexEntry();
            entry.partition = DecodeOptions.partitionOf(byteValues, wideAddresses);
            entry.startPage = DecodeOptions.pageOf(byteValues, wideAddresses);
            entry.pageCount = header.uintAt(indexOffset);
	    entries.add(entry);
	    if (alt) {
		break;
	    }
        }
    }

    /**
     * Together with addEntry, this lets a caller build the entry list by hand before calling
     * processEntries instead of processHeader.
     */
    void clearEntries() {
	entries.clear();
    }

    /** Adds the passed-in IndexEntry to the current list of index entries.
      */
    void addEntry(IndexEntry entry) {
	entries.add(entry);
    }

    /** Tallies and writes the statistics of the pages named by the current entries.
      */
    void processEntries() {
        // Same pipeline as processHeader without reading a header; it uses whatever entries hold
        // at the time.
        skipPage = false;
	tallyEntries();
        writePageStats();
    }

    /** Resets the column statistics and tallies the pages of every index entry.
      */
    void tallyEntries() {
        boolean alt = Config2.alternate;
        int size = entries.size();
        // Clearing columns and rowCount makes each run's statistics cover only this run's entries.
        // maxTables is not reset here and only grows.
        columns.clear();
        rowCount = 0;
        for (int i = 0; i < size; i++) {
            IndexEntry entry = (IndexEntry)entries.get(i);
            readPages(entry.partition, entry.startPage, entry.pageCount);
            // Stops walking entries once 1500 rows have been tallied, so later entries are not
            // read at all.
            if ((rowCount >= MAX_ROWS) && !alt) break;
            if (alt) break;
        }
    }

    /** Loads one or more pages into the page buffer and tallies them.
      * @param partitionNo The partition number that tells which file holds the pages.
      * @param startPage The page number of the first page to read.
      * @param numPages The number of pages to read from <em>startPage</em>.
      */
    private void readPages(int partitionNo, long startPage, long numPages) {
        boolean alt = Config2.alternate;
        // Pages whose partition equals filePartition are read from this table's own file using
        // pageSize and pageOffset. All other partitions are looked up in partitions.
        if (partitionNo == filePartition) {
	    // Resize the buffer when the page size differs
	    if (buffer.capacity() != pageSize) {
		buffer = null;
		buffer = ByteBuffer.allocate(pageSize);
	    }

	    // Read the pages from the table's own file
	    for (int i = 0; i < numPages; i++) {
		try {
                    // The byte position is (startPage + i) * pageSize + pageOffset, computed as a
                    // long because startPage is long. For example, start 5, i 1, size 4096 and
                    // offset 512 give 6 * 4096 + 512 = 25088. A new channel is opened for every
                    // page.
                    channel = FileOpener.openAt(filePath, (startPage + i) * pageSize + pageOffset);
                    buffer.clear();
                    channel.read(buffer);
        	    // Big-endian is set first, then little-endian overrides it when the flag is clear
        	    // or Config2.alternate is set, so alternate always reads little-endian.
        	    if (bigEndian) {
                        buffer.order(ByteOrder.BIG_ENDIAN);
        	    }
		    if (!bigEndian || alt) {
                        buffer.order(ByteOrder.LITTLE_ENDIAN);
		    }				
		    // tallyPage and the methods it calls read only pageBuffer, so it must be loaded before
		    // the type test below.
		    pageBuffer.load(buffer);

		    // Only pages of type 6 are tallied
		    if ((pageBuffer.byteAt(0) == 6) || alt) {
			tallyPage();
			// Reaching the row limit returns at once; the remaining pages of this entry are left
			// unread.
			if ((rowCount >= MAX_ROWS) && !alt) {
			    return;
			}
		    }
		}
		catch (Exception ex) {
		    // A failure on one page is reported with its page number, partition and base offset,
		    // and the loop goes on to the next page.
		    System.err.println(stringTable[19] +
			               (startPage + i) +
				       stringTable[21] +
				       partitionNo +
				       stringTable[0] + 
				       baseOffset);
		    System.err.println(stringTable[15] + ex.getMessage());
			
		    if (DebugConfig.enabled) {
			AppContext.log.report(stringTable[6] +
			    	       (startPage + i) +
				       stringTable[2] +
				       partitionNo +
				       stringTable[11] + 
				       baseOffset);
			AppContext.log.report(stringTable[8] + ex.getMessage());
		    }
		}
		if (alt) {
		    break;
		}
	    }

	    // The own-file case is complete here; the partition search below runs only when
	    // Config2.alternate is set.
	    if (!alt) {
                return;
	    }
        }

        // The first partition with both the same number and the same baseOffset wins. Because the
        // test also requires alternate to be off, no partition matches while it is set.
        PartitionInfo partInfo = null;
        int partitionCount = partitions.size();
        for (int i = 0; i < partitionCount; i++) {
            PartitionInfo myPartInfo = (PartitionInfo)partitions.get(i);
            if ((myPartInfo.partition == partitionNo) && (myPartInfo.baseOffset == baseOffset) && !alt) {
                partInfo = myPartInfo;
                break;
            }
        }

        // Without a matching partition, the error is reported and none of this entry's pages are
        // read.
        if (partInfo == null) {
            System.err.println(stringTable[18] +
                               partitionNo +
			       stringTable[4] +
			       baseOffset);
            if (DebugConfig.enabled) {
                AppContext.log.report(stringTable[5] +
                               partitionNo +
			       stringTable[10] +
			       baseOffset);
            }
            return;
        }
        try {
            // Opens the partition's file. Each page is then read through the channel that
            // FileOpener.channelAt returns for that page's byte position.
            FileOpener.open(partInfo.path);
            int partitionPageSize = partInfo.pageSize;
            int partitionOffset = partInfo.pageOffset;
	    // Resize the buffer when the page size differs
	    if (buffer.capacity() != partitionPageSize) {
		buffer = null;
		buffer = ByteBuffer.allocate(partitionPageSize);
	    }

	    // Read the pages from the partition file
	    for (int i = 0; i < numPages; i++) {
		try {
                    // Same position formula as for the own file, but using the partition's page
                    // size and offset.
                    FileChannel partitionChannel = FileOpener.channelAt((startPage + i) * partitionPageSize + partitionOffset);
                    buffer.clear();
                    partitionChannel.read(buffer);
        	    if (bigEndian) {
                        buffer.order(ByteOrder.BIG_ENDIAN);
        	    }
		    if (!bigEndian || alt) {
                        buffer.order(ByteOrder.LITTLE_ENDIAN);
		    }				
		    pageBuffer.load(buffer);

		    // Only pages of type 6 are tallied
		    if ((pageBuffer.byteAt(0) == 6) || alt) {
			tallyPage();
			if ((rowCount >= MAX_ROWS) && !alt) {
			    // Here the row limit only ends this entry's loop; tallyEntries then sees rowCount
			    // and stops the remaining entries.
			    break;
			}
		    }
		}
		catch (Exception ex) {
		    System.err.println(stringTable[14] +
			               (startPage + i) +
				       stringTable[16] +
				       partitionNo + 
				       stringTable[17] + 
				       baseOffset);
		    System.err.println(stringTable[20] + ex.getMessage());
			
		    if (DebugConfig.enabled) {
			AppContext.log.report(stringTable[7] +
			    	       (startPage + i) +
				       stringTable[1] +
				       partitionNo +
				       stringTable[22] + 
				       baseOffset);
			AppContext.log.report(stringTable[9] + ex.getMessage());
		    }
		}
		if (alt) {
		    break;
		}
	    }
        }
        catch (Exception ex) {
            // Reached when opening the partition or setting up the loop fails; per-page failures
            // are caught inside the loop instead.
            System.err.println(stringTable[3]);
            System.err.println(stringTable[13] + ex.getMessage());
            if (DebugConfig.enabled) {
                AppContext.log.report(stringTable[12]);
        	AppContext.log.report(stringTable[23] + ex.getMessage());
            }
        }
    }

    /** Tallies values and empty values across the records of the current page.
      */
    private void tallyPage() {
        boolean alt = Config2.alternate;
        // The page type is read from byte 20. Only type 1 continues past this switch to layout
        // decoding and tallying.
        int pageType = pageBuffer.byteAt(20);
        switch (pageType) {
          case 1:            
            break;
          // A type-2 page sets skipPage, so writePageStats writes a notice instead of statistics.
          // With debugging on and alternate set, it falls into the default branch and returns
          // there.
          case 2:
            skipPage = true;
	    if (!DebugConfig.enabled) {
		return;
	    }
	    AppContext.log.notice(stringTable[188]);
	    if (!alt) {
		return;
	    }
	    // fall through
          default:
            if (DebugConfig.enabled) {
                AppContext.log.report(stringTable[190]
					+ pageType);
            }
            return;
        }

        // Every offset used below comes from layout, so the layout must be decoded from this page
        // before any record pointer is read.
        decodeLayout();
        // maxTables holds the largest record count seen on any data page; writePageStats uses it
        // to decide whether to write the per-table headings.
        if (maxTables < layout.recordCount) {
            maxTables = layout.recordCount;
        }

        int pointerOffset = layout.pointerOffset;
        // A zero id skips this block and ends at the error print at the bottom, so pages with a
        // zero id are never tallied.
        if (pageBuffer.uintAt(24) != 0L) {
		// The id stored at offset 24 must match fileId
		StringBuffer idHex = new StringBuffer(pageBuffer.hexAt(24));
		// Each deletion shifts the later characters left, so the three calls remove characters at
		// original positions 2, 5 and 8. The rest is then parsed as base 16.
		idHex.deleteCharAt(2);
		idHex.deleteCharAt(4);
		idHex.deleteCharAt(6);
		// A page whose id differs from fileId belongs to another object; both ids are reported and
		// the page is skipped.
		if (fileId != 
			Long.parseLong(idHex.toString(), 16)) {
	    	    long storedId = Long.parseLong(idHex.toString(), 16);

		    System.err.println(stringTable[191] +
				       storedId);
		    System.err.println(stringTable[192] +
			               fileId);
		    if (DebugConfig.enabled) {
			AppContext.log.report(stringTable[187] +
				       storedId);
			AppContext.log.report(stringTable[193] +
			    	       fileId);
		    }
		    return;
		}
		// Record pointers start at pointerOffset and are 4 bytes each. The loop walks all of them
		// so it reaches the one at index tableNumber, and returns once the walk ends.
		if (!alt) {
		    RecordRef recordRef = new RecordRef();
		    int recordCount = layout.recordCount;
		    for (int recordNumber = 0; recordNumber < recordCount; recordNumber++) {
			// Each pointer holds two unsigned 16-bit values: the index of the record's first cell
			// slot and its number of cells.
			recordRef.firstCell = pageBuffer.ushortAt(pointerOffset);
			recordRef.cellCount = pageBuffer.ushortAt(pointerOffset + 2);
			pointerOffset += 4;
			// Only the record at index tableNumber is tallied; the other pointers are only stepped
			// over.
			if ((recordNumber == tableNumber) || alt) {
			    tallyRecord(recordRef);
			}
			if (alt) {
			    break;
			}
		    }
		    return;
		}
	}
	// Reached when the id at offset 24 is zero, or when alternate is set: fileId is reported and
	// nothing on the page is tallied.
	if (DebugConfig.enabled) {
	    AppContext.log.report(stringTable[194] +
		     fileId);
	}
	System.err.println(stringTable[189] +
		     fileId);
    }

    /** Processes the cells of a single record on the current page.
      * @param record RecordRef (first cell and cell count) for a single record.
      */
    private void tallyRecord(RecordRef record) {
        boolean alt = Config2.alternate;
        int numCells = record.cellCount;
        int firstCell = record.firstCell;
        CellRef cellRef = new CellRef();
        for (int cellNum = 0; cellNum < numCells; cellNum++) {
            // Cell slots are 2 bytes each, starting at cellTableOffset. For example,
            // cellTableOffset 126, firstCell 3 and cellNum 1 give 126 + 2 * (3 + 1) = 134. Each
            // slot holds a cell offset relative to dataOffset.
            int cellOffset = cellNum * 2 + firstCell * 2 + layout.cellTableOffset;
            cellRef.offset = pageBuffer.ushortAt(cellOffset);
            tallyCell(cellRef);
            // Stops mid-record once the row limit is reached, so the limit holds even inside a
            // single record.
            if ((rowCount >= MAX_ROWS) && !alt) break;
            if (alt) break;
        }
    }

    /** Processes a single cell on the current page, skipping deleted and out-of-range cells.
      * @param cellRef CellRef for a single data cell.
      */
    private void tallyCell(CellRef cellRef) {
        // The slot value is relative; adding dataOffset gives the cell's absolute position in the
        // page buffer.
        int cellPos = cellRef.offset + layout.dataOffset;
        int cellOffset = cellRef.offset;
        // 65535 marks an unused slot. Offsets below minCellOffset, and positions at or past the
        // buffer capacity, are skipped so no read falls outside the page.
        if ((cellOffset != 65535) && (cellOffset >= layout.minCellOffset) &&
            (cellPos < buffer.capacity())) {
	    classifyCell(cellPos);
        }
    }

    /** Chooses the field start offset of a cell from its flag byte and tallies its fields.
      */
    private void classifyCell(int absPos) {
        // The flag byte's bits select where the first field starts. Branches are tested in order
        // and the first match wins: 0x2C (0x20, 0x08, 0x04) gives 3, 0x6C adds 0x40 and gives 4,
        // and 0x00 reaches the last branch and gives 9.
        int flags = pageBuffer.byteAt(absPos);

	// Because of this early return, every later branch that requires 0x10 to be set can run only
	// when keepAll is true.
	if (((flags & 0x10) > 0) && !keepAll) {
	    return;
	}

	// Bit 0x80 overrides every other bit and puts the fields at offset 19.
	if ((flags & 0x80) > 0) {
	    tallyFields(absPos, 19);
	}
	else if (((flags & 0x20) > 0) && ((flags & 0x10) > 0) && ((flags & 0x08) > 0) &&
		 ((flags & 0x04) > 0) && ((flags & 0x80) <= 0) && ((flags & 0x40) <= 0) &&
		 ((flags & 0x01) <= 0) && ((flags & 0x02) <= 0)) {
	    // Exactly 0x3C. Such cells are tallied only if the byte at offset 2, which tallyFields
	    // reads as the field count, is neither 60 nor 44.
	    if (keepAll) {
		int nextVal = pageBuffer.byteAt(absPos + 2);
		if ((nextVal != 60) && (nextVal != 44)) {
		    tallyFields(absPos, 3);
		}
	    }
	}
	else if (((flags & 0x20) > 0) && ((flags & 0x10) > 0) && ((flags & 0x08) > 0) &&
		 ((flags & 0x04) > 0) && ((flags & 0x40) > 0) && ((flags & 0x80) <= 0) &&
		 ((flags & 0x01) <= 0) && ((flags & 0x02) <= 0)) {
	    if (keepAll) {
		tallyFields(absPos, 4);
	    }
	}
	else if (((flags & 0x20) > 0) && ((flags & 0x08) > 0) && ((flags & 0x04) > 0) &&
		 ((flags & 0x40) <= 0) && ((flags & 0x10) <= 0)) {
	    tallyFields(absPos, 3);
	}
	else if (((flags & 0x40) > 0) && ((flags & 0x20) > 0) && ((flags & 0x08) > 0) &&
		 ((flags & 0x04) > 0)) {
	    tallyFields(absPos, 4);
	}
	else if (((flags & 0x20) <= 0) && ((flags & 0x08) > 0) && ((flags & 0x04) > 0) &&
		 ((flags & 0x40) > 0)) {
	    tallyFields(absPos, 10);
	}
	else if (((flags & 0x20) <= 0) && ((flags & 0x08) > 0) && ((flags & 0x04) > 0) &&
		 ((flags & 0x40) <= 0)) {
	    tallyFields(absPos, 9);
	}
	else if (((flags & 0x20) > 0) && ((flags & 0x08) <= 0) && ((flags & 0x04) <= 0) &&
		 ((flags & 0x40) <= 0)) {
	    // nothing to tally
	}
	else if (((flags & 0x20) > 0) && ((flags & 0x08) <= 0) && ((flags & 0x04) <= 0) &&
		 ((flags & 0x40) > 0)) {
	    tallyFields(absPos, 10);
	}
	else if (((flags & 0x01) > 0) && ((flags & 0x40) <= 0) && ((flags & 0x20) <= 0)) {
	    tallyFields(absPos, 9);
	}
	else if (((flags & 0x01) > 0) && ((flags & 0x40) > 0) && ((flags & 0x20) <= 0)) {
	    tallyFields(absPos, 10);
	}
	else if (((flags & 0x04) > 0) && ((flags & 0x01) <= 0) && ((flags & 0x02) <= 0) &&
		 ((flags & 0x10) <= 0) && ((flags & 0x08) <= 0) && ((flags & 0x20) <= 0) &&
		 ((flags & 0x40) <= 0) && ((flags & 0x80) <= 0)) {
	    tallyFields(absPos, 3);
	}
	else if (((flags & 0x02) > 0) && ((flags & 0x04) > 0) && ((flags & 0x40) <= 0)) {
	    tallyFields(absPos, 3);
	}
	else if (((flags & 0x20) <= 0) && ((flags & 0x08) > 0) && ((flags & 0x04) <= 0) &&
		 ((flags & 0x40) > 0) && ((flags & 0x01) <= 0)) {
	    tallyFields(absPos, 16);
	}
	else if (((flags & 0x20) > 0) && ((flags & 0x08) > 0) && ((flags & 0x40) <= 0)) {
	    tallyFields(absPos, 9);
	}
	else if (((flags & 0x20) > 0) && ((flags & 0x08) > 0) && ((flags & 0x40) > 0)) {
	    tallyFields(absPos, 10);
	}
	else if (((flags & 0x10) > 0) && ((flags & 0x04) > 0) && ((flags & 0x40) <= 0)) {
	    // These cells, and the two kinds above guarded by keepAll, are tallied only when keepAll
	    // is set.
	    if (keepAll) {
		tallyFields(absPos, 3);
	    }
	}
	else if (((flags & 0x10) > 0) && ((flags & 0x01) <= 0) && ((flags & 0x02) <= 0) &&
		 ((flags & 0x04) <= 0) && ((flags & 0x08) <= 0) && ((flags & 0x20) <= 0) &&
		 ((flags & 0x40) <= 0) && ((flags & 0x80) <= 0)) {
	    // nothing to tally
	}
	else if (((flags & 0x08) > 0) && ((flags & 0x01) <= 0) && ((flags & 0x02) <= 0) &&
		 ((flags & 0x04) <= 0) && ((flags & 0x10) <= 0) && ((flags & 0x20) <= 0) &&
		 ((flags & 0x40) <= 0) && ((flags & 0x80) <= 0)) {
	    tallyFields(absPos, 15);
	}
	else if (((flags & 0x08) <= 0) && ((flags & 0x01) <= 0) && ((flags & 0x02) <= 0) &&
		 ((flags & 0x04) <= 0) && ((flags & 0x10) <= 0) && ((flags & 0x20) <= 0) &&
		 ((flags & 0x40) <= 0) && ((flags & 0x80) <= 0)) {
	    tallyFields(absPos, 9);
	}
    }

    /** Tallies the field values of a single cell on the current page.
      * @param fieldPos The position of the cell; its field count is at <em>fieldPos + 2</em>.
      * @param fieldsOffset The offset of the first field from <em>fieldPos</em>.
      * @returns False if we chopped off a field value, else true.
      */
    boolean tallyFields(int fieldPos, int fieldsOffset) {
        boolean alt = Config2.alternate;
        boolean truncated = false;
        StringBuffer sb = new StringBuffer(64);

        int nextInc = 0;
        // The field count is the byte at fieldPos + 2. A count of 0 skips the loop and adds no
        // row.
        int fieldCount = pageBuffer.byteAt(fieldPos + 2);
        // The first cell of a run creates one ColumnStats per field. Later cells add columns only
        // when they have more fields than seen so far. tallyFields never removes columns, so
        // columns.size() is the largest field count tallied.
        if (rowCount != 0) {
            if (columns.size() < fieldCount) {
                int addCount = fieldCount - columns.size();
                for (int i = 0; i < addCount; i++) {
                    ColumnStats columnStats = new ColumnStats();
                    columns.add(columnStats);
		    if (alt) {
			break;
		    }
                }
                if (alt) {
                    for (int i = 0; i < fieldCount; i++) {
                        ColumnStats columnStats = new ColumnStats();
                        columns.add(columnStats);
                        if (alt) {
                            break;
                        }
                    }
                }
            }
        }
        else {
            for (int i = 0; i < fieldCount; i++) {
                ColumnStats columnStats = new ColumnStats();
                columns.add(columnStats);
                if (alt) {
                    break;
                }
            }
        }

        // Every read below is checked against the buffer capacity, so a cell near the end of the
        // page is cut short instead of reading past it.
        int capacity = buffer.capacity();
        int pos = 0;
	// Tally text fields.
        while (pos < fieldCount) {
	    sb.delete(0, sb.length());
	    // nextInc is the running byte offset within the cell's field area; it advances past each
	    // length byte and each value byte.
	    int totalPos = fieldPos + fieldsOffset + nextInc;
            // If the length byte itself lies past the buffer, the cell is marked truncated and the
            // loop ends.
            if (totalPos > capacity - 1) {
		truncated = true;
		if (!alt) {
		    break;
		}
	    }
            // A length byte below 254 is the value length itself and raises maxLength. 254 and 255
            // are markers handled below.
            int thisByte = pageBuffer.byteAt(totalPos);
            if (thisByte < 254 &&
                ((ColumnStats)columns.get(pos)).maxLength < thisByte) {
                ((ColumnStats)columns.get(pos)).maxLength = thisByte;
            }
            // 255 marks a missing value. It takes one byte, records a null sample among the first
            // five, and moves to the next column without raising valueCount. writeDetails
            // therefore counts it as empty.
            if (thisByte == 255) {
                nextInc++;
                if (((ColumnStats)columns.get(pos)).values.size() < 5) {
                    ValueRef valueRef = new ValueRef();
                    valueRef.value = null;
                    valueRef.row = rowCount;
                    ((ColumnStats)columns.get(pos)).values.add(valueRef);
                }
		// 255 marks a missing value
                pos++;
                if (!alt) {
                    continue;
                }
            }
            // With 254 at offset k, the length is read as a short at k + 1 and the data starts at
            // k + 3, since nextInc advances here, here and again below.
            if (thisByte == 254) {
                // 254 is followed by the value length
                nextInc++;
                thisByte = pageBuffer.shortAt(fieldPos + fieldsOffset + nextInc);
                if (((ColumnStats)columns.get(pos)).maxLength < thisByte) {
                    ((ColumnStats)columns.get(pos)).maxLength = thisByte;
                }
                nextInc++;
            }
            // For example, with fieldPos 200, fieldsOffset 3 and a length byte of 4 at 203, the
            // value is bytes 204 to 207 and the next length byte is at 208.
            nextInc++;
            int i = 0;
            // Bytes past the capacity are not read but still advance nextInc, and they mark the
            // cell truncated.
            while (i < thisByte) {
		int myPos = fieldPos + fieldsOffset + nextInc;
                if (myPos <= capacity - 1) {
                    sb.append(pageBuffer.charAt(myPos));
                    if (alt) {
                        truncated = true;
                    }
                }
                else {
                    truncated = true;
                }
                i++;
                nextInc++;
                if (alt) {
                    break;
                }
            }
	    String fieldValue = sb.toString();
	    // Each value is tested against every StringCodec check and counted by each one it passes,
	    // so one value can raise several type counts.
	    if (StringCodec.matchesType1(fieldValue)) {
	        ((ColumnStats)columns.get(pos)).type1Count++;
	    }
	    if (StringCodec.convertType12(fieldValue) != null) {
	        ((ColumnStats)columns.get(pos)).type12Count++;
	    }
	    if (StringCodec.matchesType112(fieldValue)) {
	        ((ColumnStats)columns.get(pos)).type112Count++;
	    }
	    if (StringCodec.matchesType113(fieldValue)) {
	        ((ColumnStats)columns.get(pos)).type113Count++;
	    }
	    if (StringCodec.matchesType10000(fieldValue)) {
	        ((ColumnStats)columns.get(pos)).type10000Count++;
	    }
	    if (StringCodec.convertType180(fieldValue) != null) {
	        ((ColumnStats)columns.get(pos)).type180Count++;
	    }
	    if (StringCodec.convertType181(fieldValue) != null) {
	        ((ColumnStats)columns.get(pos)).type181Count++;
	    }
	    if (StringCodec.matchesType2(fieldValue)) {
	        ((ColumnStats)columns.get(pos)).type2Count++;
	    }

            // Only the first five values of each column are kept as samples. Each records the row
            // number so writeDetails can line samples up by row.
            if (((ColumnStats)columns.get(pos)).values.size() < 5) {
                ValueRef valueRef = new ValueRef();
                valueRef.value = fieldValue;
                valueRef.row = rowCount;
                ((ColumnStats)columns.get(pos)).values.add(valueRef);
            }

	    ((ColumnStats)columns.get(pos)).valueCount++;
	    pos++;
	    // A truncated value is still counted and sampled, but no further fields of this cell are
	    // read.
	    if (truncated) {
		break;
	    }
        }
	// rowCount rises once per cell that had at least one field processed, and this is the count
	// that MAX_ROWS limits.
	if (pos != 0) {
	    rowCount++;
	}
        // Returns false when any value or length byte lay past the end of the buffer.
        return !truncated;
    }

    /**
     * The order is required: dataOffset needs kind and indexCount, the next two read at
     * dataOffset, and cellTableOffset needs pointerOffset and recordCount. For example, indexCount
     * 2 with the kind that adds 8 gives dataOffset 44 + 48 + 8 = 100, then pointerOffset 114 and,
     * for 3 records, cellTableOffset 126.
     */
    private void decodeLayout() {
        decodeKind();
        decodeIndexCount();
        decodeDataOffset();
        decodeRecordCount();
        decodeMinCellOffset();
        decodePointerOffset();
        decodeCellTableOffset();
    }

    private void decodeKind() {
        // Byte 38 above 16 picks one kind string, otherwise the other. With alternate set, the
        // second assignment always runs.
        if (pageBuffer.byteAt(38) > 16) {
            layout.kind = stringTable[185];
	    if (!Config2.alternate) {
		return;
	    }
        }
        layout.kind = stringTable[184];
    }

    private void decodeIndexCount() {
        // The index count is read at offset 36 for little-endian pages and at 37 for big-endian
        // ones, or at 37 whenever alternate is set.
        if (!bigEndian) {
            layout.indexCount = pageBuffer.wordAt(36);
            if (!Config2.alternate) {
                return;
            }
        }
        layout.indexCount = pageBuffer.wordAt(37);
    }

    private void decodeDataOffset() {
        int arcOffset;
        // Pages whose kind equals table entry 186 (ignoring case) have 8 extra bytes before the
        // data area, unless alternate is set.
        if (layout.kind.equalsIgnoreCase(stringTable[186])) {
            arcOffset = 8;
            if (Config2.alternate) {
		arcOffset = 0;
	    }
        }
        else {
            arcOffset = 0;
        }
        // A 44-byte fixed header plus 24 bytes per index entry, plus any extra bytes, gives the
        // start of the data area.
        layout.dataOffset = 44 + layout.indexCount * 24 + arcOffset;
    }

    private void decodeRecordCount() {
        // The record count is one byte right after the start of the data area.
        layout.recordCount = pageBuffer.byteAt(layout.dataOffset + 1);
    }

    private void decodeMinCellOffset() {
        // Cell offsets below this value are treated as invalid by tallyCell.
        layout.minCellOffset = pageBuffer.shortAt(layout.dataOffset + 2);
    }

    private void decodePointerOffset() {
        // Record pointers start 14 bytes into the data area.
        layout.pointerOffset = layout.dataOffset + 14;
    }

    private void decodeCellTableOffset() {
        // The cell slot table follows the record pointers, which take 4 bytes per record.
        layout.cellTableOffset = layout.pointerOffset + (4 * layout.recordCount);
    }

    private void writePageStats() {
        boolean alt = Config2.alternate;

	// A type-2 page seen during tallying replaces the whole output with one notice, and the flag
	// is cleared so the next call writes normally.
	if (skipPage) {
	    try {
		writer.write(stringTable[171]);
	    }
	    catch (IOException ex) {
		// Ignored
	    }
	    skipPage = false;
	    return;
	}

	// sequence keys this output's rows in all five tables. It is incremented before the insert, so
	// a failed insert still uses up a number.
	sequence++;

	Connection dbConn = null;
	try {
	    dbConn = DriverManager.getConnection(stringTable[170] + dbHost);
	    // Auto-commit is off, so the record row exists only after the explicit commit; on any
	    // failure the catch rolls back.
	    dbConn.setAutoCommit(false);
	    StringBuffer sb = new StringBuffer(128);
	    sb.append(stringTable[182]);
	    sb.append(recordsTable);
	    sb.append(stringTable[183]);
	    PreparedStatement dbStmt = dbConn.prepareStatement(sb.toString());
	    // The six parameters fill the record row in statement order: sequence, fileId, baseOffset,
	    // filePartition, timestamp and tableNumber.
	    dbStmt.setLong(1, sequence);
	    dbStmt.setLong(2, fileId);
	    dbStmt.setLong(3, baseOffset);
	    dbStmt.setLong(4, filePartition);
	    dbStmt.setLong(5, timestamp);
	    dbStmt.setInt(6, tableNumber);
	    dbStmt.addBatch();
	    dbStmt.executeBatch();
	    dbConn.commit();
	    dbStmt.close();
	    dbConn.close();
	}
	catch (Exception ex) {
	    // Rollback and close share one guarded try, so a null connection or a failed rollback is
	    // ignored. The text output below still runs.
	    try { dbConn.rollback(); dbConn.close(); } catch (Exception ignore) { }
	    System.err.println(stringTable[175] +
			fileId);
            ex.printStackTrace();
	    if (DebugConfig.enabled) {
		AppContext.log.report(stringTable[164] +
			fileId);
		AppContext.log.report(stringTable[181] + ex.getMessage());
	    }
	}

        try {
            // With no columns or no entries, only a short notice is written and writeDetails is
            // not called.
            if (columns.size() == 0) {
        	writer.write(stringTable[155]);
        	return;
            }
	    if (entries.size() == 0) {
        	writer.write(stringTable[162]);
        	return;
	    }
            // Pages holding more than one record get field-type details: tableNumber 0 writes two
            // fixed headings, and any other tableNumber writes a heading that includes the number.
            if (maxTables > 1 && tableNumber == 0) {
        	writer.write(stringTable[179]);
		writer.write(stringTable[159]);

            	writeDetails(true);
            	if (!alt) {
            	    return;
            	}
	    }
            if (maxTables > 1 && tableNumber != 0) {
        	writer.write(stringTable[178] +
		             tableNumber +
			     stringTable[160]);

            	writeDetails(true);
            	if (!alt) {
            	    return;
            	}
            }
            // Single-record pages get one heading, optional debug details for each column, then
            // the details without field types.
            writer.write(stringTable[157]);

	    // The debug block lists the entry count and, for each column, its maximum length, guessed
	    // type and sample count.
	    if (DebugConfig.enabled) {
		writer.write(stringTable[166] +
		    entries.size() +
		    stringTable[163]);
        	writer.write(stringTable[161] +
		    columns.size() +
		    stringTable[165]);
        	int size = columns.size();
        	for (int i = 0; i < size; i++) {
                    writer.write(stringTable[172] +
				 ((ColumnStats)columns.get(i)).maxLength +
				 stringTable[174]);
                    writer.write(stringTable[156] +
				 ((ColumnStats)columns.get(i)).guessedType +
				 stringTable[173]);
                    writer.write(stringTable[176] +
				 ((ColumnStats)columns.get(i)).values.size() +
				 stringTable[168]);
                    if (alt) {
                        break;
                    }
                }
	    }

	    // The only exceptions caught below are those raised while writing text or in writeDetails.
	    // They are reported with the object's identifiers and the method returns normally.
	    writeDetails(false);
        }
        catch (Exception ex) {
            System.err.println(stringTable[158] + ex.getMessage());
            System.err.println(stringTable[180]
	    	               + baseOffset + stringTable[169]
		             + filePartition + stringTable[167]
		             + fileId);
            ex.printStackTrace();
	    if (DebugConfig.enabled) {
        	AppContext.log.report(stringTable[177] + ex.getMessage());
	    }
        }

    }

    /**
     * Guesses a type for each column and writes per-column text. It inserts field and type rows,
     * then one cells row per sample row, and finally a strings row for each value of no recognised
     * type, all on one connection.
     */
    private void writeDetails(boolean showFieldTypes) throws Exception {
        boolean alt = Config2.alternate;

	try {
	    // If the class named by this entry cannot be loaded, the error is reported and nothing is
	    // written or inserted.
	    Class.forName(stringTable[107]);
        }
	catch (ClassNotFoundException ex) {
	    System.err.print(stringTable[73]);
	    ex.printStackTrace();
	    if (DebugConfig.enabled) {
        	AppContext.log.notice(stringTable[72]);
		AppContext.log.report(ex.getMessage());
	    }
            return;
	}
	PreparedStatement dbStmt = null;
	PreparedStatement dbStmt2 = null;

	StringBuffer sb = new StringBuffer(4096);

	// Loop over columns, generating a row in the fields table for each one
	Connection dbConn = DriverManager.getConnection(stringTable[113]
						       + dbHost
						       + stringTable[111]);
	// Auto-commit is off; each batch below takes effect only at the commit that follows it.
	dbConn.setAutoCommit(false);
	writer.write(stringTable[150]);

        int size = columns.size();
	StringBuffer column_sb = new StringBuffer(128);
	StringBuffer summary_sb = new StringBuffer(128);
	// The summary starts with fileId. Each column then adds its number and type name followed by a
	// separator, and the last separator is removed after the loop.
	summary_sb.append(stringTable[109]);
	summary_sb.append(fileId);
	summary_sb.append(stringTable[151]);

	// dbStmt inserts one fields row per column and dbStmt2 one column-type row per column. Both
	// are prepared once and filled through batches.
	sb.append(stringTable[93]);
	sb.append(fieldsTable);
	sb.append(stringTable[116]);
	dbStmt = dbConn.prepareStatement(sb.toString());
	sb.delete(0, sb.length());
	sb.append(stringTable[120]);
	sb.append(columnTypesTable);
	sb.append(stringTable[92]);
	dbStmt2 = dbConn.prepareStatement(sb.toString());
        // Column numbers are 1-based in the output, so column n reads columns.get(n - 1).
        for (int columnNumber = 1; columnNumber <= size; columnNumber++) {
	    column_sb.delete(0, column_sb.length());
	    int maxC = 0;
	    int maxCType = -1;

	    dbStmt.setLong(1, sequence);
	    dbStmt.setInt(2, columnNumber);
	    dbStmt.setInt(3, rowCount);
	    dbStmt.setInt(4, ((ColumnStats)columns.get(columnNumber - 1)).maxLength);

            column_sb.append(columnNumber);
            column_sb.append(stringTable[71]);
            column_sb.append(rowCount);
            column_sb.append(stringTable[101]);
            column_sb.append(((ColumnStats)columns.get(columnNumber - 1)).maxLength);
            column_sb.append(stringTable[83]);
	    // The percentage of rows with no value, truncated toward zero. For example, 10 rows with 7
	    // counted values give (10 - 7) / 10 * 100 = 30.
	    int emptyPercent = (int)((((double)(rowCount - ((ColumnStats)columns.get(columnNumber - 1)).valueCount) / rowCount) * 100));
            column_sb.append(emptyPercent);
	    dbStmt.setInt(5, emptyPercent);
            column_sb.append(stringTable[122]);

	    // maxC starts at 0 and maxCType at -1, and each later count must be strictly larger to
	    // win. Counts 3, 5, 5 for types 1, 2, 12 pick type 2, and all-zero counts leave -1, which
	    // falls to the default branch.
	    int type1Count = ((ColumnStats)columns.get(columnNumber - 1)).type1Count;
	    int type2Count = ((ColumnStats)columns.get(columnNumber - 1)).type2Count;
	    int type12Count = ((ColumnStats)columns.get(columnNumber - 1)).type12Count;
	    int type180Count = ((ColumnStats)columns.get(columnNumber - 1)).type180Count;
	    int type181Count = ((ColumnStats)columns.get(columnNumber - 1)).type181Count;
	    int type10000Count = ((ColumnStats)columns.get(columnNumber - 1)).type10000Count;
	    int type112Count = ((ColumnStats)columns.get(columnNumber - 1)).type112Count;
	    int type113Count = ((ColumnStats)columns.get(columnNumber - 1)).type113Count;

	    // Find a strict max; on ties the earlier type in this order wins
	    if (type1Count > maxC) {
		maxC = type1Count;
		maxCType = 1;
	    }
            column_sb.append(type1Count);
	    dbStmt.setInt(6, type1Count);
            column_sb.append(stringTable[105]);

	    if (type2Count > maxC) {
		maxC = type2Count;
		maxCType = 2;
	    }
            column_sb.append(type2Count);
	    dbStmt.setInt(7, type2Count);
            column_sb.append(stringTable[84]);

	    if (type12Count > maxC) {
		maxC = type12Count;
		maxCType = 12;
	    }
            column_sb.append(type12Count);
	    dbStmt.setInt(8, type12Count);
            column_sb.append(stringTable[117]);

	    if (type180Count > maxC) {
		maxC = type180Count;
		maxCType = 180;
	    }
            column_sb.append(type180Count);
	    dbStmt.setInt(9, type180Count);
            column_sb.append(stringTable[98]);

	    if (type181Count > maxC) {
		maxC = type181Count;
		maxCType = 181;
	    }
            column_sb.append(type181Count);
	    dbStmt.setInt(10, type181Count);
            column_sb.append(stringTable[88]);

	    if (type10000Count > maxC) {
		maxC = type10000Count;
		maxCType = 10000;
	    }
            column_sb.append(type10000Count);
	    dbStmt.setInt(11, type10000Count);
            column_sb.append(stringTable[149]);

	    if (type112Count > maxC) {
		maxC = type112Count;
		maxCType = 112;
	    }
            column_sb.append(type112Count);
	    dbStmt.setInt(12, type112Count);
            column_sb.append(stringTable[74]);

	    if (type113Count > maxC) {
		maxC = type113Count;
		maxCType = 113;
	    }
            column_sb.append(type113Count);
	    dbStmt.setInt(13, type113Count);
	    dbStmt.addBatch();

            column_sb.append(stringTable[68]);
	    ((ColumnStats)columns.get(columnNumber - 1)).guessedType = maxCType;
	    // guessedType is stored on the column before this summary is written, because the cells
	    // loop below converts values by it.
	    summary_sb.append(stringTable[121]);
	    summary_sb.append(columnNumber);
	    summary_sb.append(' ');

	    dbStmt2.setLong(1, sequence);
	    dbStmt2.setInt(2, columnNumber);
	    // Without alternate, each case stops after writing its own summary text and type-name
	    // parameter. With alternate, control falls through every later case and the default text
	    // and parameter are the ones kept.
	    switch (maxCType) {
	    	case 1:
		    summary_sb.append(stringTable[125]);
		    dbStmt2.setString(3, stringTable[75]);
		    if (!alt) {
			break;
		    }
	    	case 2:
		    summary_sb.append(stringTable[67]);
		    dbStmt2.setString(3, stringTable[145]);
		    if (!alt) {
			break;
		    }
		case 12:
		    summary_sb.append(stringTable[99]);
		    dbStmt2.setString(3, stringTable[76]);
		    if (!alt) {
			break;
		    }
		case 180:
		case 231:
		    summary_sb.append(stringTable[89]);
		    dbStmt2.setString(3, stringTable[135]);
		    if (!alt) {
			break;
		    }
        	case 181:
		    summary_sb.append(stringTable[80]);
		    dbStmt2.setString(3, stringTable[126]);
		    if (!alt) {
			break;
		    }
        	case 10000:
		    summary_sb.append(stringTable[128]);
		    dbStmt2.setString(3, stringTable[77]);
		    if (!alt) {
			break;
		    }
        	case 112:
		    summary_sb.append(stringTable[90]);
		    dbStmt2.setString(3, stringTable[118]);
		    if (!alt) {
			break;
		    }
		case 113:
		    summary_sb.append(stringTable[70]);
		    dbStmt2.setString(3, stringTable[115]);
		    if (!alt) {
			break;
		    }
		default:
		    summary_sb.append(stringTable[152]);
		    dbStmt2.setString(3, stringTable[87]);
	    }
	    // One column-type row is added for every column, including those whose type stayed -1.
	    dbStmt2.addBatch();

            writer.write(column_sb.toString());
            if (alt) {
                break;
            }
        }

	// Field rows are executed and committed before type rows.
	dbStmt.executeBatch();
	dbConn.commit();
	dbStmt2.executeBatch();
	dbConn.commit();
	dbStmt.close();
	dbStmt2.close();

	summary_sb.deleteCharAt(summary_sb.length() - 1);  // remove the comma after the last column type
	summary_sb.append(stringTable[131]);
	// Without field types, the summary ends with fileId, base offset, partition and timestamp.
	// With field types (or alternate), it also includes tableNumber.
	if (!showFieldTypes) {
            summary_sb.append(stringTable[140]);
	    summary_sb.append(fileId);
	    summary_sb.append(stringTable[110]);
	    summary_sb.append(baseOffset);
	    summary_sb.append(stringTable[106]);
	    summary_sb.append(filePartition);
	    summary_sb.append(stringTable[79]);
	    summary_sb.append(timestamp);
	    summary_sb.append(stringTable[119]);
	}
	if (showFieldTypes || alt) {
	    summary_sb.append(stringTable[100]);
	    summary_sb.append(tableNumber);
	    summary_sb.append(stringTable[141]);
	    summary_sb.append(fileId);
	    summary_sb.append(stringTable[148]);
	    summary_sb.append(baseOffset);
	    summary_sb.append(stringTable[143]);
	    summary_sb.append(filePartition);
	    summary_sb.append(stringTable[103]);
	    summary_sb.append(timestamp);
	    summary_sb.append(stringTable[69]);
	}	

        writer.write(summary_sb.toString());

	// Build cells and strings values here
        writer.write(stringTable[153]);

	// The row count comes from the first column's samples, so at most five rows are written.
	// writePageStats has already checked that at least one column exists.
	int numRows = ((ColumnStats)columns.get(0)).values.size();

	size = columns.size();
	// Collects values that fit no recognised type, each with its column index, for the strings
	// table after all rows are written.
	ArrayList strings = new ArrayList(32);

	// Loop over rows, generating a row in the cells table for each one
	for (int i = 0; i < numRows; i++) {
            // rowValues holds one row's values and is reused for every row.
            rowValues.clear();

	    // Loop over columns, generating a value for each one
            for (int columnNum = 0; columnNum < size; columnNum++) {
        	// Each column's samples are consumed in order through its cursor. A column whose next
        	// sample belongs to a different row writes nothing and adds no value, so rowValues can
        	// be shorter than the number of columns.
        	ColumnStats stats = (ColumnStats)columns.get(columnNum);
        	if ((stats.cursor < stats.values.size()) &&
                    (((ValueRef)stats.values.get(stats.cursor)).row == i)) {
		    String sValue = ((ValueRef)stats.values.get(stats.cursor)).value;
		    stats.cursor++;
		    
		    // A null sample comes from a 255 marker; it is written as a fixed entry and stored as
		    // an empty string.
		    if (sValue != null) {
        		writer.write('|');

			// Each case stores the converted value when the converter returns one, and the raw
			// value otherwise.
			String actualValueStr = null;

			// Convert the value according to the guessed column type
			switch (stats.guessedType) {
			    case 1:
				actualValueStr = StringCodec.convertType1(sValue);
        			if (actualValueStr != null) {
				    writer.write(actualValueStr);
				    // Stored values longer than 510 characters are cut to 510. Converted values
				    // for types 12, 180 and 181 are stored as returned.
				    if (actualValueStr.length() > 510) {
					actualValueStr = actualValueStr.substring(0, 510);
				    }
				    rowValues.add(actualValueStr);
				    if (!alt) {
					break;
				    }
		    		}
				writer.write(sValue);
				if (sValue.length() > 510) {
				    sValue = sValue.substring(0, 510);
				}
				rowValues.add(sValue);
				if (!alt) {
				    break;
				}
			    case 2:
				actualValueStr = StringCodec.convertType2(sValue);
        			if (actualValueStr != null) {
				    writer.write(actualValueStr);
				    if (actualValueStr.length() > 510) {
					actualValueStr = actualValueStr.substring(0, 510);
				    }
				    rowValues.add(actualValueStr);
				    if (!alt) {
					break;
				    }
		    		}
				writer.write(sValue);
				if (sValue.length() > 510) {
				    sValue = sValue.substring(0, 510);
				}
				rowValues.add(sValue);
				if (!alt) {
				    break;
				}
			    case 12:
				actualValueStr = StringCodec.convertType12(sValue);
        			if (actualValueStr != null) {
				    writer.write(actualValueStr);
				    rowValues.add(actualValueStr);
				    if (!alt) {
					break;
				    }
		    		}
				writer.write(sValue);
				if (sValue.length() > 510) {
				    sValue = sValue.substring(0, 510);
				}
				rowValues.add(sValue);
				if (!alt) {
				    break;
				}
			    case 180:
			    case 231:
				actualValueStr = StringCodec.convertType180(sValue);
        			if (actualValueStr != null) {
				    writer.write(actualValueStr);
				    rowValues.add(actualValueStr);
				    if (!alt) {
					break;
				    }
		    		}
				writer.write(sValue);
				if (sValue.length() > 510) {
				    sValue = sValue.substring(0, 510);
				}
				rowValues.add(sValue);
				if (!alt) {
				    break;
				}
			    case 181:
				actualValueStr = StringCodec.convertType181(sValue);
        			if (actualValueStr != null) {
				    writer.write(actualValueStr);
				    rowValues.add(actualValueStr);
				    if (!alt) {
					break;
				    }
		    		}
				writer.write(sValue);
				if (sValue.length() > 510) {
				    sValue = sValue.substring(0, 510);
				}
				rowValues.add(sValue);
				if (!alt) {
				    break;
				}
			    case 10000:
				actualValueStr = StringCodec.convertType10000(sValue);
        			if (actualValueStr != null) {
				    writer.write(actualValueStr);
				    if (actualValueStr.length() > 510) {
					actualValueStr = actualValueStr.substring(0, 510);
				    }
				    rowValues.add(actualValueStr);
				    if (!alt) {
					break;
				    }
		    		}
				writer.write(sValue);
				if (sValue.length() > 510) {
				    sValue = sValue.substring(0, 510);
				}
				rowValues.add(sValue);
				if (!alt) {
				    break;
				}
			    // Types 112 and 113 write and store fixed table entries instead of the value
			    // itself.
			    case 112:
				writer.write(stringTable[132]);
				rowValues.add(stringTable[78]);
				if (!alt) {
				    break;
				}
			    case 113:
				writer.write(stringTable[86]);
				rowValues.add(stringTable[133]);
				if (!alt) {
				    break;
				}
			    // Reached for type -1 and any type without a case. The raw value is written and
			    // also queued for the strings table with its 0-based column index.
			    default:
				writer.write(sValue);
				// Values of no recognised type also go to the strings table
		    		ListEntry stringEntry = new ListEntry();
				stringEntry.column = columnNum;
				stringEntry.value = sValue;
				strings.add(stringEntry);
				if (sValue.length() > 510) {
				    sValue = sValue.substring(0, 510);
				}
				rowValues.add(sValue);
        		}

			writer.write(stringTable[138]);
			if (alt) {
			    writer.write(stringTable[102]);
			    rowValues.add("");
			}
		    }
		    else {
        		// Missing values are stored as empty strings, so they still take a placeholder in
        		// this row's insert.
        		writer.write(stringTable[102]);
			rowValues.add("");
		    }
		}
		if (alt) {
		    break;
		}
            }
            // The insert is built for this row's actual value count: numbered column names 1 to n,
            // then n + 2 placeholders. For example, 3 values give ?,?,?,?,?, filled by sequence,
            // the count and the three values.
            writer.write(stringTable[142]);
	    int rowValuesSize = rowValues.size();
	    sb.delete(0, sb.length());
	    sb.append(stringTable[95]);
	    sb.append(cellsTable);
	    sb.append(stringTable[123]);
	    for (int x = 1; x <= rowValuesSize; x++) {
		sb.append(stringTable[85]);
		sb.append(x);
		if (alt) {
		    break;
		}
	    }
	    sb.append(stringTable[124]);
	    sb.append('?');
	    sb.append(',');
	    sb.append('?');
	    for (int x = 1; x <= rowValuesSize; x++) {
		sb.append(',');
		sb.append('?');
		if (alt) {
		    break;
		}
	    }
	    sb.append(')');

	    // A new statement is prepared for each row because the number of values can differ between
	    // rows. Each row is committed on its own.
	    PreparedStatement cellsStmt = dbConn.prepareStatement(sb.toString());
	    cellsStmt.setLong(1, sequence);
	    cellsStmt.setInt(2, rowValuesSize);
	    for (int x = 0; x < rowValuesSize; x++) {
		cellsStmt.setString(x + 3, (String)rowValues.get(x));
		if (alt) {
		    break;
		}
	    }
	    cellsStmt.addBatch();
	    cellsStmt.executeBatch();
	    dbConn.commit();
	    cellsStmt.close();
	    if (alt) {
		break;
	    }
	}

	// A strings row is written only when some value fell to the default branch above.
	size = strings.size();
    	if (size != 0) {
            writer.write(stringTable[130]);
            writer.write(stringTable[146]);
	    
	    // Build stats values in the strings table here
	    StringBuffer strBuf = new StringBuffer(16);

	    sb.delete(0, sb.length());
	    sb.append(stringTable[81]);
	    sb.append(stringsTable);
	    sb.append(stringTable[134]);
	    PreparedStatement stringsStmt = dbConn.prepareStatement(sb.toString());
	    ListEntry stringEntry;
	    int columnIndex;
	    String value;
	    String actualValueStr;
	    String shortValue;
	    int stringNumber = 0;
            // stringNumber counts from 1 within this call and numbers the strings rows; the column
            // is stored 1-based.
            for (int p = 0; p < size; p++) {
		stringEntry = (ListEntry)strings.get(p);
		columnIndex = stringEntry.column;
		value = stringEntry.value;
		strBuf.delete(0, strBuf.length());
		strBuf.append(stringTable[144]);
		strBuf.append(columnIndex + 1);
		strBuf.append(stringTable[127]);
            	writer.write(strBuf.toString());
		stringsStmt.setLong(1, sequence);
		stringNumber++;
		stringsStmt.setInt(2, stringNumber);
		stringsStmt.setInt(3, columnIndex + 1);

		// Parameters 4 to 9 each try one converter. When it returns null, the raw value is used,
		// cut to its first 10 characters with a marker if longer. For example, a 12-character
		// value becomes its first 10.
		actualValueStr = StringCodec.convertType12(value);
        	if (actualValueStr != null) {
		    writer.write(actualValueStr);
		    stringsStmt.setString(4, actualValueStr);
		}
		if (actualValueStr == null || alt) {
		    if (value.length() <= 10) {
			writer.write(value);
			stringsStmt.setString(4, value);
		    }
		    if (value.length() > 10 || alt) {
		    	shortValue = value.substring(0, 10);
                    	writer.write(shortValue);
                    	writer.write(stringTable[147]);
			stringsStmt.setString(4, shortValue);
		    }
		}

		writer.write(stringTable[104]);
		// A converted type-2 value is cut to 50 characters before it is stored, though the full
		// value is written as text.
		actualValueStr = StringCodec.convertType2(value);
        	if (actualValueStr != null) {
		    writer.write(actualValueStr);
		    if (actualValueStr.length() > 50) {
			actualValueStr = actualValueStr.substring(0, 50);
		    }
		    stringsStmt.setString(5, actualValueStr);
		}
		if (actualValueStr == null || alt) {
		    if (value.length() <= 10) {
			writer.write(value);
			stringsStmt.setString(5, value);
		    }
		    if (value.length() > 10 || alt) {
		    	shortValue = value.substring(0, 10);
                    	writer.write(shortValue);
                    	writer.write(stringTable[108]);
			stringsStmt.setString(5, shortValue);
		    }
		}

		writer.write(stringTable[114]);
		// A converted type-1 value longer than 30 characters is written and stored as its first 30
		// with a marker; type 10000 below follows the same rule.
		actualValueStr = StringCodec.convertType1(value);
        	if (actualValueStr != null) {
		    if (actualValueStr.length() <= 30) {
			writer.write(actualValueStr);
			stringsStmt.setString(6, actualValueStr);
		    }
		    if (actualValueStr.length() > 30 || alt) {
			shortValue = actualValueStr.substring(0, 30);
			writer.write(shortValue);
			writer.write(stringTable[91]);
			stringsStmt.setString(6, shortValue);
		    }
		}
		if (actualValueStr == null || alt) {
		    if (value.length() <= 10) {
			writer.write(value);
			stringsStmt.setString(6, value);
		    }
		    if (value.length() > 10 || alt) {
		    	shortValue = value.substring(0, 10);
                    	writer.write(shortValue);
                    	writer.write(stringTable[97]);
			stringsStmt.setString(6, shortValue);
		    }
		}

		writer.write(stringTable[112]);
		actualValueStr = StringCodec.convertType180(value);
        	if (actualValueStr != null) {
		    writer.write(actualValueStr);
		    stringsStmt.setString(7, actualValueStr);
		}
		if (actualValueStr == null || alt) {
		    if (value.length() <= 10) {
			writer.write(value);
			stringsStmt.setString(7, value);
		    }
		    if (value.length() > 10 || alt) {
		    	shortValue = value.substring(0, 10);
                    	writer.write(shortValue);
                    	writer.write(stringTable[96]);
			stringsStmt.setString(7, shortValue);
		    }
		}

		writer.write(stringTable[139]);
		actualValueStr = StringCodec.convertType181(value);
        	if (actualValueStr != null) {
		    writer.write(actualValueStr);
		    stringsStmt.setString(8, actualValueStr);
		}
		if (actualValueStr == null || alt) {
		    if (value.length() <= 10) {
			writer.write(value);
			stringsStmt.setString(8, value);
		    }
		    if (value.length() > 10 || alt) {
		    	shortValue = value.substring(0, 10);
                    	writer.write(shortValue);
                    	writer.write(stringTable[94]);
			stringsStmt.setString(8, shortValue);
		    }
		}

		writer.write(stringTable[136]);
		actualValueStr = StringCodec.convertType10000(value);
        	if (actualValueStr != null) {
		    if (actualValueStr.length() <= 30) {
			writer.write(actualValueStr);
			stringsStmt.setString(9, actualValueStr);
		    }
		    if (actualValueStr.length() > 30 || alt) {
			shortValue = actualValueStr.substring(0, 30);
			writer.write(shortValue);
			writer.write(stringTable[129]);
			stringsStmt.setString(9, shortValue);
		    }
		}
		if (actualValueStr == null || alt) {
		    if (value.length() <= 10) {
			writer.write(value);
			stringsStmt.setString(9, value);
		    }
		    if (value.length() > 10 || alt) {
		    	shortValue = value.substring(0, 10);
                    	writer.write(shortValue);
                    	writer.write(stringTable[137]);
			stringsStmt.setString(9, shortValue);
		    }
		}

            	writer.write(stringTable[82]);
		stringsStmt.addBatch();
		if (alt) {
		    break;
		}
	    }
	    // The pending list is cleared before the batch runs, so the collected values are not
	    // reused even if the execute fails.
	    strings.clear();
	    stringsStmt.executeBatch();
	    dbConn.commit();
	    stringsStmt.close();
        }

	// The connection is closed only when every step succeeded; an exception above leaves this
	// method first.
	dbConn.close();
    }    
}
