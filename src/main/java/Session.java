import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintStream;
import java.io.RandomAccessFile;
import java.io.StringWriter;
import java.io.Writer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.TreeMap;

/**
 * The open session: the data files (and in dictionary mode the definitions file), the objects
 * found in the data files, the views and unloads of their rows, and the loads being prepared.
 * Scan results and statistics are kept in the work database.
 */
class Session {
    /** An object found in the data files: where it starts and the extents of its pages. */
    static class ScanObject {
        long id;
        int part;
        long page;
        /** The kind of its header page (16 or 35), or 0 when it has none. */
        int kind;
        ArrayList<IndexEntry> extents = new ArrayList<IndexEntry>();
    }

    /** A group of the definitions file: a table or a partition, its objects and its columns. */
    private static class Table {
        String header;
        String owner;
        String name;
        String partition;
        int start;
        String[] columns;
        String[] types;
        ArrayList<long[]> objects = new ArrayList<long[]>();
    }

    /** The columns of a description, with a decoder that has one group per column. */
    static class Columns {
        String table;
        String[] names;
        String[] types;
        LineDecoder decoder;
        int failures;
    }

    private final int mode;
    private final ArrayList partitions = new ArrayList();
    private final String rootName;
    private LineDecoder definitions;
    private final ArrayList<Table> tables = new ArrayList<Table>();
    private TreeMap<Long, ScanObject> objects;
    private final HashSet<Long> busy = new HashSet<Long>();
    private String outputFile;
    private String separator = " ";
    private String prefix = "";
    private String format = Utils.defaultFormat();
    private String memberName;
    private String currentOwner;
    private String currentTable;
    private boolean editMode;
    private boolean loadMode;
    private LinkedList columnBindings;
    private String cacheKey;
    private EntryCallback request;
    private String[] summaryColumns;
    private String[] historyColumns;

    /** Opens the data files of the settings; in dictionary mode (0) also the definitions file. */
    Session(int mode) throws Exception {
        this.mode = mode;
        if (AppSettings.dataFiles.isEmpty()) {
            throw new Exception("Add the data files in the settings first.");
        }
        for (String path : AppSettings.dataFiles) {
            ByteBuffer head = ByteBuffer.allocate(64).order(byteOrder());
            try (RandomAccessFile file = new RandomAccessFile(path, "r")) {
                file.getChannel().read(head, 0);
            }
            if ((head.get(0) & 0xff) != 11) {
                throw new Exception(path + " is not a data file (its first page is no file header).");
            }
            PartitionInfo info = new PartitionInfo();
            info.partition = head.getInt(28);
            info.path = path;
            info.pageSize = head.getInt(32);
            partitions.add(info);
        }
        if (mode == 0) {
            if (AppSettings.definitionsFile == null) {
                throw new Exception("Choose the definitions file in the settings first.");
            }
            definitions = new LineDecoder(AppSettings.definitionsFile);
            definitions.setCharsetName(AppSettings.charset);
            if (!definitions.loadFile()) {
                throw new Exception("The definitions file " + AppSettings.definitionsFile + " could not be read.");
            }
            readDefinitions();
            rootName = new File(AppSettings.definitionsFile).getName();
        } else {
            rootName = "Data files (" + partitions.size() + ")";
        }
    }

    private void readDefinitions() throws Exception {
        String[] lines = definitions.getLines();
        String[] names = definitions.getNames();
        String[] types = definitions.getTypes();
        int start = 0;
        for (int group = 0; lines != null && group < lines.length; group++) {
            int count = definitions.getCount(group);
            String[] header = lines[group].trim().split("\\s+");
            if (header.length >= 2) {
                Table table = new Table();
                table.header = lines[group];
                String[] name = header[0].split("\\.");
                table.owner = name[0];
                table.name = name[name.length > 1 ? 1 : 0];
                table.partition = name.length > 2 ? name[2] : null;
                table.start = start;
                table.columns = Arrays.copyOfRange(names, start, start + count);
                table.types = Arrays.copyOfRange(types, start, start + count);
                try {
                    for (String id : header[1].split(",")) {
                        int sep = id.indexOf('_');
                        table.objects.add(new long[] { Long.parseLong(sep < 0 ? id : id.substring(0, sep)),
                                sep < 0 ? 0 : Integer.parseInt(id.substring(sep + 1)) });
                    }
                } catch (NumberFormatException ex) {
                    throw new Exception("The header line \"" + lines[group] + "\" has no valid object id.");
                }
                tables.add(table);
            }
            start += count;
        }
    }

    private static ByteOrder byteOrder() {
        return AppSettings.bigEndian ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN;
    }

    String getRootName() {
        return rootName;
    }

    /** Ends the session: its open files are closed. */
    void close() {
        FileOpener.closeAll();
    }

    // ------------------------------------------------------------------
    // Dictionary mode: the definitions as schemas, tables and partitions
    // ------------------------------------------------------------------

    ArrayList listRemoteDirectories() {
        LinkedHashSet<String> owners = new LinkedHashSet<String>();
        for (Table table : tables) {
            owners.add(table.owner);
        }
        return new ArrayList<String>(owners);
    }

    ArrayList listFiles(String owner) {
        ArrayList<RecordEntry> list = new ArrayList<RecordEntry>();
        for (Table table : tables) {
            if (!table.owner.equals(owner)) {
                continue;
            }
            RecordEntry entry = null;
            for (RecordEntry listed : list) {
                if (listed.name.equals(table.name)) {
                    entry = listed;
                }
            }
            if (entry == null) {
                entry = new RecordEntry();
                entry.name = table.name;
                entry.attributes = "";
                list.add(entry);
            }
            if (table.partition != null) {
                entry.organization = 1;
            }
            for (long[] object : table.objects) {
                entry.attributes += (entry.attributes.isEmpty() ? "" : ",") + object[0];
            }
        }
        return list;
    }

    /** The partitions of the table, or null when it has none. */
    ArrayList listKeys(String owner, String table) {
        ArrayList<String> keys = new ArrayList<String>();
        for (Table group : tablesOf(owner, table, null)) {
            if (group.partition != null) {
                keys.add(group.partition);
            }
        }
        return keys.isEmpty() ? null : keys;
    }

    private ArrayList<Table> tablesOf(String owner, String table, String member) {
        ArrayList<Table> list = new ArrayList<Table>();
        for (Table group : tables) {
            if (group.owner.equals(owner) && group.name.equals(table)
                    && (member == null || member.equals(group.partition))) {
                list.add(group);
            }
        }
        return list;
    }

    /** The definitions of the schema's tables as the definitions file gives them, or null for no schema. */
    String getSchemaText(String owner) {
        StringBuilder text = new StringBuilder();
        for (Table table : tables) {
            if (table.owner.equals(owner)) {
                text.append(table.header).append("\n(\n");
                for (int i = 0; i < table.columns.length; i++) {
                    text.append(table.columns[i]).append(' ').append(table.types[i]).append('\n');
                }
                text.append(")\n\n");
            }
        }
        return text.length() == 0 ? null : text.toString();
    }

    private static String describe(String name, String[] columns, String[] types) {
        StringBuilder sb = new StringBuilder("CREATE TABLE ").append(name).append(" (");
        for (int i = 0; i < columns.length; i++) {
            sb.append(i == 0 ? " " : ", ").append(columns[i]).append(' ').append(types[i]);
        }
        return sb.append(" )").toString();
    }

    /** The table's description: CREATE TABLE OWNER.TABLE ( NAME TYPE, ... ). */
    String getFileInfo(String owner, String table) {
        ArrayList<Table> groups = tablesOf(owner, table, null);
        return groups.isEmpty() ? null : describe(owner + "." + table, groups.get(0).columns, groups.get(0).types);
    }

    private String outputPath(String owner, String name, String suffix) {
        return new File(AppSettings.outputFolder, (mode == 0 ? owner + "_" : "") + name + suffix).getPath();
    }

    String getFilePath(String owner, String table) {
        return outputPath(owner, table, ".txt");
    }

    String getMemberPath(String owner, String table, String member) {
        return outputPath(owner, table + "_" + member, ".txt");
    }

    String getFileEditPath(String owner, String table) {
        return outputPath(owner, table, ".sql");
    }

    String getMemberEditPath(String owner, String table, String member) {
        return outputPath(owner, table + "_" + member, ".sql");
    }

    void setOutputFile(String path) {
        outputFile = path;
    }

    void setSeparator(String separator) {
        this.separator = separator;
    }

    void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    void setFormat(String format) {
        this.format = format;
    }

    void setMemberName(String member) {
        memberName = member;
    }

    void setCurrentFile(String owner, String table) {
        currentOwner = owner;
        currentTable = table;
    }

    /** While set, unloads of a table write its SQL script instead of its rows. */
    void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    /**
     * Unloads the current table (or the member set before) to the output file and returns its
     * column names, or null when no row was found.
     */
    String[] readContents() {
        String member = memberName;
        memberName = null;
        ArrayList<Table> groups = tablesOf(currentOwner, currentTable, member);
        if (groups.isEmpty()) {
            return null;
        }
        Table first = groups.get(0);
        columnBindings = null;
        LinkedList matches = definitions.findLabels();
        for (int i = 0; matches != null && i < matches.size(); i++) {
            LabelMatch match = (LabelMatch) matches.get(i);
            if (match.index >= first.start && match.index < first.start + first.columns.length) {
                if (columnBindings == null) {
                    columnBindings = new LinkedList();
                }
                columnBindings.add(new ColumnBinding(match.index - first.start, match.label));
            }
        }
        AppState.current = this;
        try {
            return unloadTable(currentOwner, currentTable, member, outputFile, System.out) > 0 ? first.columns : null;
        } catch (IOException ex) {
            AppContext.log.report("Cannot write " + outputFile + ": " + ex.getMessage());
            return null;
        }
    }

    /** The large-object columns of the table on view. */
    LinkedList getColumnBindings() {
        return columnBindings;
    }

    // ------------------------------------------------------------------
    // Unloading rows
    // ------------------------------------------------------------------

    /** Parses a description (CREATE TABLE NAME ( COLUMN TYPE, ... ) ...). */
    Columns columnsOf(String description) {
        int open = description.indexOf('(');
        Columns columns = new Columns();
        columns.table = description.substring(0, open).trim().split(" ")[2];
        String[] list = description.substring(open + 1, description.indexOf(')', open)).trim().split(",");
        columns.names = new String[list.length];
        columns.types = new String[list.length];
        columns.decoder = new LineDecoder();
        columns.decoder.setCharsetName(AppSettings.charset);
        for (int i = 0; i < list.length; i++) {
            String[] column = list[i].trim().split(" ");
            columns.names[i] = column[0];
            columns.types[i] = column[1];
            columns.decoder.addEntry(column[0], column[1]);
        }
        return columns;
    }

    /** The objects of the data files, read once a session (index reads them again). */
    synchronized TreeMap<Long, ScanObject> objects() {
        if (objects == null) {
            objects = scan();
        }
        return objects;
    }

    private TreeMap<Long, ScanObject> scan() {
        TreeMap<Long, ScanObject> found = new TreeMap<Long, ScanObject>();
        TreeMap<Long, ScanObject> headerless = new TreeMap<Long, ScanObject>();
        for (Object item : partitions) {
            PartitionInfo part = (PartitionInfo) item;
            try (RandomAccessFile file = new RandomAccessFile(part.path, "r")) {
                long pages = file.length() / part.pageSize;
                ByteBuffer buffer = ByteBuffer.allocate(part.pageSize).order(byteOrder());
                ByteBufferReader page = new ByteBufferReader(buffer);
                for (long number = 1; number < pages; number++) {
                    buffer.clear();
                    file.getChannel().read(buffer, number * part.pageSize + part.pageOffset);
                    long id = page.uintAt(24);
                    int kind = page.byteAt(0);
                    if ((kind == 16 || kind == 35) && !found.containsKey(id)) {
                        ScanObject object = new ScanObject();
                        object.id = id;
                        object.part = part.partition;
                        object.page = number;
                        object.kind = kind;
                        int count = (int) page.uintAt(kind == 16 ? 92 : 264);
                        for (int i = 0; i < count; i++) {
                            int at = (kind == 16 ? 108 : 280) + i * 8;
                            IndexEntry extent = new IndexEntry();
                            extent.partition = DecodeOptions.partitionOf(page.hexAt(at), AppSettings.wideAddresses);
                            extent.startPage = DecodeOptions.pageOf(page.hexAt(at), AppSettings.wideAddresses);
                            extent.pageCount = page.uintAt(at + 4);
                            object.extents.add(extent);
                        }
                        found.put(id, object);
                    } else if (kind == 6 && id != 0) {
                        ScanObject object = headerless.get(id);
                        if (object == null) {
                            object = new ScanObject();
                            object.id = id;
                            object.part = part.partition;
                            object.page = number;
                            headerless.put(id, object);
                        }
                        IndexEntry last = object.extents.isEmpty() ? null : object.extents.get(object.extents.size() - 1);
                        if (last != null && last.partition == part.partition && last.startPage + last.pageCount == number) {
                            last.pageCount++;
                        } else {
                            IndexEntry extent = new IndexEntry();
                            extent.partition = part.partition;
                            extent.startPage = number;
                            extent.pageCount = 1;
                            object.extents.add(extent);
                        }
                    }
                }
            } catch (IOException ex) {
                AppContext.log.report("Cannot read " + part.path + ": " + ex.getMessage());
            }
        }
        for (ScanObject object : headerless.values()) {
            if (!found.containsKey(object.id)) {
                found.put(object.id, object);
            }
        }
        return found;
    }

    /** The rows of the object's table clusterNo, decoded by the columns; null when it is not found. */
    ArrayList<String[]> readRows(long id, int clusterNo, Columns columns) {
        ScanObject object = objects().get(id);
        if (object == null) {
            return null;
        }
        synchronized (busy) {
            busy.add(id);
        }
        try {
            ArrayList<String[]> rows = new RowUnloader(partitions).read(id, clusterNo, object.extents);
            for (int r = 0; r < rows.size(); r++) {
                String[] hex = rows.get(r);
                String[] values = new String[columns.names.length];
                for (int c = 0; c < values.length && c < hex.length; c++) {
                    if (hex[c] == null) {
                        continue;
                    }
                    columns.decoder.setGroupIndex(c);
                    columns.decoder.setItemIndex(1);
                    if (columns.decoder.decodeValue(hex[c])) {
                        values[c] = columns.decoder.getResult();
                    } else {
                        columns.failures++;
                    }
                }
                rows.set(r, values);
            }
            return rows;
        } finally {
            synchronized (busy) {
                busy.remove(id);
            }
        }
    }

    /** The rows of a table or one of its partitions, decoded by its definitions. */
    ArrayList<String[]> readTable(String owner, String table, String member, PrintStream log) {
        ArrayList<String[]> all = new ArrayList<String[]>();
        for (Table group : tablesOf(owner, table, member)) {
            Columns columns = columnsOf(describe(owner + "." + table, group.columns, group.types));
            for (long[] object : group.objects) {
                ArrayList<String[]> rows = readRows(object[0], (int) object[1], columns);
                if (rows == null) {
                    log.println("Object " + object[0] + " of " + owner + "." + table + " is not in the data files.");
                } else {
                    log.println("Object " + object[0] + ": " + rows.size() + " rows.");
                    all.addAll(rows);
                }
            }
            if (columns.failures > 0) {
                log.println(columns.failures + " values could not be decoded.");
            }
        }
        return all;
    }

    /** Writes the table's rows (in edit mode its SQL script) to the file; returns the row count. */
    int unloadTable(String owner, String table, String member, String path, PrintStream log) throws IOException {
        ArrayList<Table> groups = tablesOf(owner, table, member);
        ArrayList<String[]> rows = readTable(owner, table, member, log);
        Table first = groups.get(0);
        if (editMode) {
            writeScript(path, owner + "." + table, first.columns, first.types, rows);
        } else {
            writeRows(path, rows);
        }
        return rows.size();
    }

    /**
     * Writes the rows of the objects' table clusterNo, decoded by the description, to rowsPath
     * and, when sqlPath is given, the SQL script that loads them; returns the row count, or -1
     * when none of the objects is in the data files.
     */
    int unloadObjects(long[] ids, int clusterNo, boolean clustered, String description, String rowsPath, String sqlPath,
            PrintStream log) throws IOException {
        Columns columns = columnsOf(description);
        ArrayList<String[]> all = new ArrayList<String[]>();
        boolean found = false;
        for (long id : ids) {
            ArrayList<String[]> rows = readRows(id, clusterNo, columns);
            if (rows == null) {
                log.println("Object " + id + " is not in the data files.");
                continue;
            }
            found = true;
            log.println("Object " + id + (clustered ? " table " + clusterNo : "") + ": " + rows.size() + " rows.");
            all.addAll(rows);
        }
        if (columns.failures > 0) {
            log.println(columns.failures + " values could not be decoded.");
        }
        if (!found) {
            return -1;
        }
        writeRows(rowsPath, all);
        if (sqlPath != null) {
            writeScript(sqlPath, clustered ? columns.table + "_" + clusterNo : columns.table, columns.names, columns.types,
                    all);
        }
        return all.size();
    }

    private void writeRows(String path, ArrayList<String[]> rows) throws IOException {
        try (Writer out = new OutputStreamWriter(new FileOutputStream(path), AppSettings.charset)) {
            for (String[] row : rows) {
                StringBuilder line = new StringBuilder(prefix);
                for (int i = 0; i < row.length; i++) {
                    line.append(i == 0 ? "" : separator).append(String.format(format, row[i] == null ? "" : row[i]));
                }
                out.write(line.append(System.lineSeparator()).toString());
            }
        }
    }

    private static void writeScript(String path, String table, String[] columns, String[] types, ArrayList<String[]> rows)
            throws IOException {
        try (Writer out = new OutputStreamWriter(new FileOutputStream(path), AppSettings.charset)) {
            out.write(createStatement(table, columns, types) + ";" + System.lineSeparator());
            for (String[] row : rows) {
                StringBuilder line = new StringBuilder("INSERT INTO ").append(table).append(" VALUES (");
                for (int i = 0; i < columns.length; i++) {
                    String value = i < row.length ? row[i] : null;
                    line.append(i == 0 ? "" : ", ").append(value == null ? "NULL" : "'" + value.replace("'", "''") + "'");
                }
                out.write(line.append(");").append(System.lineSeparator()).toString());
            }
        }
    }

    /** The statement that creates the table in a target database: text columns, large ones as CLOB. */
    static String createStatement(String table, String[] columns, String[] types) {
        StringBuilder sb = new StringBuilder("CREATE TABLE ").append(table).append(" (");
        for (int i = 0; i < columns.length; i++) {
            String type = types[i].toLowerCase();
            boolean large = type.endsWith("lob") || type.startsWith("long");
            sb.append(i == 0 ? "" : ", ").append(columns[i]).append(large ? " CLOB" : " VARCHAR(4000)");
        }
        return sb.append(')').toString();
    }

    // ------------------------------------------------------------------
    // Records of dictionary mode (list records, search)
    // ------------------------------------------------------------------

    /** The partition that the next fetch is limited to. */
    void setCacheKey(String member) {
        cacheKey = member;
    }

    /**
     * Lists the object ids of the table (or of the partition set by setCacheKey) into ids and its
     * cluster table number into clusterNo[0]; returns a message when there are none.
     */
    String fetch(String owner, String table, ArrayList ids, ArrayList clusterNo) {
        String member = cacheKey;
        cacheKey = null;
        for (Table group : tablesOf(owner, table, member)) {
            for (long[] object : group.objects) {
                ids.add(Long.valueOf(object[0]));
                clusterNo.set(0, Integer.valueOf((int) object[1]));
            }
        }
        return ids.isEmpty() ? "No objects are defined for " + owner + "." + table + "." : null;
    }

    // ------------------------------------------------------------------
    // Scan mode: index, statistics, details
    // ------------------------------------------------------------------

    private static Connection workDb() throws Exception {
        return DriverManager.getConnection("jdbc:derby:" + AppSettings.workDbFolder + ";create=true");
    }

    private static void ensureTable(Connection connection, String name, String columns) throws Exception {
        if (!DecodeOptions.exists(name, connection)) {
            try (Statement statement = connection.createStatement()) {
                statement.execute("CREATE TABLE " + name + " (" + columns + ")");
            }
        }
    }

    /** Finds the objects of the data files again and records them in the work database. */
    int index() throws Exception {
        synchronized (this) {
            objects = null;
        }
        TreeMap<Long, ScanObject> found = objects();
        try (Connection connection = workDb(); Statement statement = connection.createStatement()) {
            ensureTable(connection, "SCAN_OBJECTS", "OBJ_ID BIGINT, PART INT, HEADER_PAGE BIGINT, KIND INT");
            ensureTable(connection, "SCAN_EXTENTS", "OBJ_ID BIGINT, PART INT, START_PAGE BIGINT, PAGES BIGINT");
            statement.execute("DELETE FROM SCAN_OBJECTS");
            statement.execute("DELETE FROM SCAN_EXTENTS");
            PreparedStatement object = connection.prepareStatement("INSERT INTO SCAN_OBJECTS VALUES (?, ?, ?, ?)");
            PreparedStatement extent = connection.prepareStatement("INSERT INTO SCAN_EXTENTS VALUES (?, ?, ?, ?)");
            for (ScanObject o : found.values()) {
                object.setLong(1, o.id);
                object.setInt(2, o.part);
                object.setLong(3, o.page);
                object.setInt(4, o.kind);
                object.executeUpdate();
                for (IndexEntry e : o.extents) {
                    extent.setLong(1, o.id);
                    extent.setInt(2, e.partition);
                    extent.setLong(3, e.startPage);
                    extent.setLong(4, e.pageCount);
                    extent.executeUpdate();
                }
            }
        }
        AppContext.log.report(found.size() + " objects found in " + partitions.size() + " data files.");
        return found.size();
    }

    /** The names the folders list: every object, or (refreshed) every table with statistics. */
    ArrayList listDirectories(boolean refreshed) {
        ArrayList<String> names = new ArrayList<String>();
        if (!refreshed) {
            for (Long id : objects().keySet()) {
                names.add("OBJ" + id);
            }
            return names;
        }
        try (Connection connection = workDb(); Statement statement = connection.createStatement()) {
            ResultSet rs = statement.executeQuery("SELECT OBJ_ID, CLUSTER_NO, (SELECT MAX(CLUSTER_NO) FROM SCAN_TEXTS T "
                    + "WHERE T.OBJ_ID = S.OBJ_ID) FROM SCAN_TEXTS S WHERE SUMMARY IS NOT NULL ORDER BY OBJ_ID, CLUSTER_NO");
            while (rs.next()) {
                names.add("OBJ" + rs.getLong(1) + (rs.getInt(3) > 0 ? "_" + rs.getInt(2) : ""));
            }
        } catch (Exception ex) {
            return null;
        }
        return names;
    }

    private PartitionInfo partition(int number) {
        for (Object item : partitions) {
            if (((PartitionInfo) item).partition == number) {
                return (PartitionInfo) item;
            }
        }
        return null;
    }

    /**
     * Runs the page statistics over every object: their tables in the work database, and per
     * object and cluster table the text written and its summary (SCAN_TEXTS).
     */
    int computeStats() throws Exception {
        StringWriter text = new StringWriter();
        PageStatsExporter exporter = new PageStatsExporter(text, partitions);
        exporter.setDbHost(AppSettings.workDbFolder);
        if (AppSettings.legacyNames) {
            exporter.enableLegacyMode();
        }
        if (!exporter.createTables("STATS")) {
            throw new Exception("The statistics tables could not be created in " + AppSettings.workDbFolder + ".");
        }
        exporter.setBigEndian(AppSettings.bigEndian);
        exporter.setKeepAll(AppSettings.keepAll);
        exporter.setWideAddresses(AppSettings.wideAddresses);
        exporter.setTimestamp(System.currentTimeMillis());
        int count = 0;
        try (Connection connection = workDb(); Statement statement = connection.createStatement()) {
            ensureTable(connection, "SCAN_TEXTS", "SEQ BIGINT, OBJ_ID BIGINT, CLUSTER_NO INT, SUMMARY VARCHAR(8000), TXT CLOB");
            statement.execute("DELETE FROM SCAN_TEXTS");
            PreparedStatement insert = connection.prepareStatement("INSERT INTO SCAN_TEXTS VALUES (?, ?, ?, ?, ?)");
            long previous = lastKey(statement);
            for (ScanObject object : objects().values()) {
                PartitionInfo part = partition(object.part);
                exporter.fileId = object.id;
                exporter.baseOffset = part.baseOffset;
                exporter.filePartition = part.partition;
                exporter.pageSize = part.pageSize;
                exporter.pageOffset = part.pageOffset;
                exporter.setFile(null, part.path);
                exporter.maxTables = 0;
                for (int table = 0; table == 0 || table < exporter.maxTables; table++) {
                    exporter.tableNumber = table;
                    text.getBuffer().setLength(0);
                    if (object.kind != 0) {
                        ByteBuffer page = ByteBuffer.allocate(part.pageSize).order(byteOrder());
                        try (RandomAccessFile file = new RandomAccessFile(part.path, "r")) {
                            file.getChannel().read(page, object.page * part.pageSize + part.pageOffset);
                        }
                        exporter.header.load(page);
                        exporter.processHeader();
                    } else {
                        exporter.clearEntries();
                        for (IndexEntry extent : object.extents) {
                            exporter.addEntry(extent);
                        }
                        exporter.processEntries();
                    }
                    String written = text.toString();
                    int at = written.indexOf("CREATE TABLE");
                    String summary = at < 0 ? null : written.substring(at).split("\\R", 2)[0];
                    long key = lastKey(statement);
                    if (key == previous) {
                        insert.setNull(1, Types.BIGINT);
                    } else {
                        insert.setLong(1, key);
                    }
                    previous = key;
                    insert.setLong(2, object.id);
                    insert.setInt(3, table);
                    insert.setString(4, summary);
                    insert.setString(5, written);
                    insert.executeUpdate();
                    count++;
                }
            }
        }
        AppContext.log.report("Statistics of " + count + " tables written to the work database.");
        return count;
    }

    /** The key of the statistics written last (0 when none are). */
    private static long lastKey(Statement statement) throws SQLException {
        try (ResultSet rs = statement.executeQuery("SELECT MAX(SEQ) FROM " + statsTable(0))) {
            rs.next();
            return rs.getLong(1);
        }
    }

    /** The name of one of the five statistics tables (records, fields, types, cells, strings). */
    private static String statsTable(int which) {
        String[] plain = { "STATS_RECORDS", "STATS_FIELDS", "STATS_TYPES", "STATS_CELLS", "STATS_STRINGS" };
        String[] legacy = { "PS_STATS_REC", "PS_STATS_FLD", "PS_STATS_TYP", "PS_STATS_CELLS", "PS_STATS_STR" };
        return (AppSettings.legacyNames ? legacy : plain)[which];
    }

    private static long locationOf(ScanObject object, int clusterNo) {
        return ((long) object.part << 40) | (object.page << 8) | clusterNo;
    }

    /**
     * Where the object starts in the data files (with the cluster table number), or -1; for the
     * refreshed folder's items also -1 when the table has no statistics.
     */
    long locateRecord(long id, int clusterNo) {
        ScanObject object = objects().get(id);
        if (object == null || (loadMode && getPageKey(id, clusterNo) < 0)) {
            return -1;
        }
        return locationOf(object, clusterNo);
    }

    private ScanObject objectAt(long location) {
        for (ScanObject object : objects().values()) {
            if (locationOf(object, 0) == (location & ~0xffL)) {
                return object;
            }
        }
        return null;
    }

    /** The summary of the located table's statistics, or null when it has none. */
    String describeRecord(long location) {
        ScanObject object = objectAt(location);
        return object == null ? null : getSummaryText(object.id, (int) (location & 0xff));
    }

    /** Whether a view, unload or load of the object is running. */
    boolean isRecordInUse(long id, int clusterNo) {
        synchronized (busy) {
            return busy.contains(id);
        }
    }

    /** The last statistics run's key of the object's table, or -1 when it has none. */
    long getPageKey(long id, int clusterNo) {
        try (Connection connection = workDb();
                PreparedStatement query = connection.prepareStatement(
                        "SELECT MAX(SEQ) FROM SCAN_TEXTS WHERE OBJ_ID = ? AND CLUSTER_NO = ?")) {
            query.setLong(1, id);
            query.setInt(2, clusterNo);
            ResultSet rs = query.executeQuery();
            rs.next();
            long key = rs.getLong(1);
            return rs.wasNull() ? -1 : key;
        } catch (Exception ex) {
            return -1;
        }
    }

    /** Rows of a statistics run: 2 the columns' tallies, 4 sample rows, 5 the columns' types. */
    ArrayList getRows(long key, int kind) {
        String table = statsTable(kind == 2 ? 1 : kind == 4 ? 3 : 2);
        ArrayList<String[]> rows = new ArrayList<String[]>();
        try (Connection connection = workDb();
                PreparedStatement query = connection.prepareStatement("SELECT * FROM " + table + " WHERE SEQ = ?")) {
            query.setLong(1, key);
            ResultSet rs = query.executeQuery();
            ResultSetMetaData meta = rs.getMetaData();
            String[] names = new String[meta.getColumnCount() - 1];
            for (int i = 0; i < names.length; i++) {
                names[i] = meta.getColumnLabel(i + 2);
            }
            while (rs.next()) {
                int width = kind == 4 ? rs.getInt(2) : names.length;
                String[] row = new String[width];
                for (int i = 0; i < width; i++) {
                    row[i] = rs.getString(i + (kind == 4 ? 3 : 2));
                }
                rows.add(row);
            }
            if (kind == 2) {
                summaryColumns = names;
            } else if (kind == 5) {
                historyColumns = names;
            }
        } catch (Exception ex) {
            return null;
        }
        return rows.isEmpty() ? null : rows;
    }

    String[] getSummaryColumns() {
        return summaryColumns;
    }

    String[] getHistoryColumns() {
        return historyColumns;
    }

    /** The text the statistics run wrote. */
    String getText(long key) {
        return queryText("SELECT TXT FROM SCAN_TEXTS WHERE SEQ = ?", key, -1);
    }

    /** The summary of the object table's last statistics run. */
    String getSummaryText(long id, int clusterNo) {
        return queryText("SELECT SUMMARY FROM SCAN_TEXTS WHERE OBJ_ID = ? AND CLUSTER_NO = ? ORDER BY SEQ DESC", id,
                clusterNo);
    }

    private static String queryText(String sql, long first, int second) {
        try (Connection connection = workDb(); PreparedStatement query = connection.prepareStatement(sql)) {
            query.setLong(1, first);
            if (second >= 0) {
                query.setInt(2, second);
            }
            ResultSet rs = query.executeQuery();
            return rs.next() ? rs.getString(1) : null;
        } catch (Exception ex) {
            return null;
        }
    }

    /** Items of the plain folder: objects are located in the data files. */
    void activateDisplayMode() {
        loadMode = false;
    }

    /** Items of the refreshed folder: only tables with statistics are located. */
    void activateLoadMode() {
        loadMode = true;
    }

    // ------------------------------------------------------------------
    // Loads into the target database
    // ------------------------------------------------------------------

    /** The load being prepared. */
    EntryCallback getRequest() {
        if (request == null) {
            request = new EntryCallback();
        }
        return request;
    }

    void beginRequest() {
        getRequest().session = this;
    }

    /** The load's columns come from the description. */
    void applyDescription(String description) {
        getRequest().setDescription(description);
    }

    /** The load's columns come from the located table's statistics. */
    void prepareRecord(long location, long id, int clusterNo, String fileName, String secondFile, boolean clustered,
            String owner, String table, String member) {
        getRequest().setDescription(describeRecord(location));
    }

    /** The prepared load; a table's load takes its columns from the current file's definitions. */
    EntryCallback createCallback() {
        if (currentTable != null && getRequest().getDescription() == null) {
            request.setDescription(getFileInfo(currentOwner, currentTable));
        }
        return request;
    }

    void endRequest() {
        request = null;
    }

    /** Notes an object (and its cluster table) loaded into the target database. */
    void saveId(long id, int clusterNo) {
        try (Connection connection = workDb()) {
            ensureTable(connection, "SAVED_IDS", "OBJ_ID BIGINT, CLUSTER_NO INT, LOADED_AT TIMESTAMP");
            PreparedStatement insert = connection.prepareStatement("INSERT INTO SAVED_IDS VALUES (?, ?, CURRENT_TIMESTAMP)");
            insert.setLong(1, id);
            insert.setInt(2, clusterNo);
            insert.executeUpdate();
        } catch (Exception ex) {
            AppContext.log.report("Cannot note the loaded object " + id + ": " + ex.getMessage());
        }
    }

    /** The cluster table of the object's last load into the target database. */
    int getSavedCluster(long id) {
        String clusterNo = queryText("SELECT CLUSTER_NO FROM SAVED_IDS WHERE OBJ_ID = ? ORDER BY LOADED_AT DESC", id, -1);
        return clusterNo == null ? 0 : Integer.parseInt(clusterNo);
    }

    /** The objects loaded into the target database before, or null when there are none. */
    long[] getSavedIds() {
        ArrayList<Long> ids = new ArrayList<Long>();
        try (Connection connection = workDb(); Statement statement = connection.createStatement()) {
            ResultSet rs = statement.executeQuery("SELECT DISTINCT OBJ_ID FROM SAVED_IDS ORDER BY OBJ_ID");
            while (rs.next()) {
                ids.add(rs.getLong(1));
            }
        } catch (Exception ex) {
            return null;
        }
        long[] array = new long[ids.size()];
        for (int i = 0; i < array.length; i++) {
            array[i] = ids.get(i);
        }
        return array.length == 0 ? null : array;
    }
}
