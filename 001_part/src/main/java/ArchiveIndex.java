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
        String[] encoded = {
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", ""
        };
        STRINGS = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            STRINGS[n] = decode(encoded[n]);
        }
    }

    private static String decode(String value) {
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
            chars[n] = (char) (chars[n] ^ key);
        }
        return new String(chars).intern();
    }

    private String dbPath = null;
    private final String dbName;

    // Reused during indexing; cleared afterwards
    private HashSet seenNames = null;
    private HashMap nameIds = null;

    private final String tagPrefix;
    // Byte order of the indexed files: true means big endian
    private boolean last = false;

    private StringBuffer errorLog = new StringBuffer(128);

    public ArchiveIndex(String dir) {
        dbName = STRINGS[43];
        tagPrefix = STRINGS[45];
        StringBuilder sb = new StringBuilder();
        sb.append(STRINGS[44]); sb.append(""); sb.append(dir);
        dbPath = sb.toString();
    }

    /**
     * Construct without a database path. Call {@link #setDbPath(String)} later.
     */
    public ArchiveIndex() {
        dbName = STRINGS[148];
        tagPrefix = STRINGS[147];
    }

    public void setDbPath(String dir) {
        StringBuilder sb = new StringBuilder();
        sb.append(STRINGS[46]); sb.append(""); sb.append(dir);
        dbPath = sb.toString();
    }

    public String getDbUrl() {
        return STRINGS[122] + dbPath;
    }

    // Ids read back at the end of the last indexFiles call
    private int[] ids = null;

    /**
     * Creates or updates the database indexes, then batch-inserts one row for
     * every valid file of the list.
     */
    public void indexFiles(String[] tag4Files) {
        // Load the JDBC driver
        try {
            String jdbcDriver = STRINGS[14];
            Class.forName(jdbcDriver);
        } catch (ClassNotFoundException e) {
            System.err.print(STRINGS[31]);
            System.err.println(e.getMessage());
            return;
        }

        int j = tag4Files.length;
        Connection connection = null;
        Statement statement = null;
        PreparedStatement prepStatement = null;

        // Reset state
        seenNames = null;
        nameIds = null;
        PageRecord record = new PageRecord();
        seenNames = new HashSet();
        nameIds = new HashMap();

        // Open connection
        try {
            String connStr = STRINGS[33] + dbPath + STRINGS[40];
            connection = DriverManager.getConnection(connStr);
            connection.setAutoCommit(false);
            statement = connection.createStatement();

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
            prepStatement = connection.prepareStatement(STRINGS[16]);
        } catch (Exception ex) {
            System.out.println(STRINGS[24] + ex.getMessage());
            try { prepStatement.close(); statement.close(); connection.close(); } catch (Exception ignore) { }
            return;
        }

        int batchCount = 0;
        int nextId = 1;
        HashSet files = new HashSet(16);

        for (int k = 0; k < j; k++) {
            if (files.contains(tag4Files[k])) continue;
            files.add(tag4Files[k]);
            record.load(tag4Files[k]);
            if (!checkRecord(record)) continue;

            String tag = record.getTag();
            this.last = record.isBigEndian();
            int nameId = 0;
            if (this.seenNames.contains(tag)) {
                nameId = ((Integer) this.nameIds.get(tag)).intValue();
            } else {
                this.seenNames.add(tag);
                this.nameIds.put(tag, new Integer(nextId));
                nameId = nextId;
                nextId++;
            }

            try {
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
                if (batchCount > 500) {
                    prepStatement.executeBatch();
                    connection.commit();
                    batchCount = 0;
                }
            } catch (Exception ex) {
                System.out.println(STRINGS[29] + ex.getMessage());
            }
        }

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
                StringBuffer sqlCount = new StringBuffer(32);
                sqlCount.append(countQuery);
                ResultSet rs = statement.executeQuery(sqlCount.toString());
                rs.next();
                int resultSize = rs.getInt(1);
                rs.close();
                ids = new int[resultSize];
                int j2 = 0;
                sqlCount.delete(0, sqlCount.length());
                sqlCount.append(idQuery);
                rs = statement.executeQuery(sqlCount.toString());
                while (rs.next()) {
                    ids[j2++] = rs.getInt(1);
                }
                rs.close();
            } catch (Exception ignore) { }
            try { prepStatement.close(); statement.close(); connection.close(); } catch (Exception ignore) { }
        }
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
        System.out.println(STRINGS[102] + rec.getPath());
        return false;
    }

    // ----------------------------------------------------------
    // Block/range loading
    // ----------------------------------------------------------

    private long blockSize;

    private ArrayList primaryRanges = null;
    private ArrayList secondaryRanges = null;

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
            connection = DriverManager.getConnection(STRINGS[129] + dbPath);
            connection.setAutoCommit(false);
            statement = connection.createStatement();

            sb.append(STRINGS[136]);
            sb.append(tableId);
            sb.append(STRINGS[126]);

            ResultSet rs = statement.executeQuery(sb.toString());

            if (rs.next()) {
                rs.getLong(1);
                String path = rs.getString(2);
                long offset = rs.getLong(3);
                long len = rs.getLong(4);
                this.blockSize = len;
                int recordBytes = rs.getInt(5);

                rs.close();

                sb.delete(0, sb.length());
                sb.append(STRINGS[124]);
                sb.append(tableId);
                ResultSet cnt = statement.executeQuery(sb.toString());
                int tagCount = 0;
                cnt.next();
                tagCount = cnt.getInt(1);
                cnt.close();

                if (tagCount != 1) {
                    errorLog.append(STRINGS[127]);
                    errorLog.append(tableId);
                    errorLog.append(STRINGS[130]);
                    System.out.println(STRINGS[125] + tableId + STRINGS[141]);
                    return false;
                }

                rangeInsert = connection.prepareStatement(STRINGS[140]);
                indexInsert = connection.prepareStatement(STRINGS[134]);
                secondaryInsert = connection.prepareStatement(STRINGS[128]);
                ArrayList resultList = new ArrayList(4);

                String currentFile = path;
                raf = new RandomAccessFile(new File(path), "");
                fc = raf.getChannel();

                // One buffer holds 16 records
                ByteBuffer bb = ByteBuffer.allocate(16 * recordBytes);
                if (last) bb.order(ByteOrder.BIG_ENDIAN);
                else bb.order(ByteOrder.LITTLE_ENDIAN);

                ByteBufferReader reader = new ByteBufferReader(bb);

                // The first range comes from the table row itself
                Range pr = new Range();
                pr.offset = offset;
                pr.path = path;
                pr.type = 0;
                resultList.add(pr);

                BlockParser parser = new BlockParser(reader, recordBytes, len, tableId, connection);
                parser.setTableId(tableId);
                parser.setStatements(connection, rangeInsert, indexInsert, secondaryInsert);

                boolean firstPass = true;
                while (true) {
                    pr = (Range) resultList.remove(0);
                    int blocks = (int) (len / recordBytes) / 16;

                    // Switch files when the range lives in another one
                    if (!currentFile.equals(pr.path)) {
                        try {
                            fc.close();
                            raf.close();
                            fc = null;
                            raf = null;
                        } catch (Exception e) { /* ignore */ }
                        raf = new RandomAccessFile(new File(pr.path), "");
                        fc = raf.getChannel();
                        currentFile = pr.path;
                    }

                    long startPos = pr.offset;
                    // Set by the first slot that ends the range
                    boolean endReached = false;
                    for (long blk = 0; blk < blocks && !endReached; blk++) {
                        fc.position((startPos * len) + (blk * bb.capacity()));
                        bb.clear();
                        fc.read(bb);

                        for (int s = 0; s < 16; s++) {
                            if (reader.readByte((s * recordBytes) + 2) == 4) {
                                if (reader.readLong((s * recordBytes) + 28 + 32) == 0L) {
                                    endReached = true;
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

                    if (firstPass) {
                        firstPass = false;
                        if (verifyStartCounts(tableId, 1, connection) &&
                            verifyEndCounts(tableId, 1, connection)) {
                            StringBuffer q = new StringBuffer(128);
                            Statement stmt = connection.createStatement();
                            q.append(STRINGS[137]);
                            q.append(STRINGS[135]);
                            q.append(tableId);
                            q.append(STRINGS[131]);

                            ResultSet secRs = stmt.executeQuery(q.toString());
                            long prev = 0, curr = 0;
                            while (secRs.next()) {
                                curr = secRs.getLong(4);
                                if (curr == prev) continue;
                                Range r = new Range();
                                r.offset = secRs.getLong(3);
                                r.path = secRs.getString(2);
                                r.type = secRs.getInt(5);
                                resultList.add(r);
                                prev = curr;
                            }
                            secRs.close();
                            stmt.close();
                        } else {
                            primaryRanges = queryRanges(tableId, 1, connection);
                            loaded = false;
                            resultList.clear();
                        }
                    }

                    if (resultList.isEmpty()) {
                        resultList.clear();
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
            System.out.println(STRINGS[139] + e.getMessage());
            return false;
        } finally {
            // A failing step skips the rest of the cleanup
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
                statement.close();
                connection.close();
                if (fc != null) {
                    fc.close();
                    raf.close();
                }
            } catch (Exception e) { /* ignore */ }
        }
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
            sb.append(STRINGS[119]);
            sb.append(tableId);
            sb.append(STRINGS[116]);
            sb.append(rangeKey);
            rs = stmt.executeQuery(sb.toString());
            rs.next();
            long primaryCount = rs.getLong(1);
            rs.close();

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
                RangeRow r = new RangeRow();
                r.id = rs.getLong(1);
                r.offset = rs.getLong(2);
                r.type = rs.getInt(3);
                r.length = rs.getLong(4);
                result.add(r);
            }
            rs.close();
            if (result.isEmpty()) return null;
        } catch (Exception e) {
            System.out.println(STRINGS[7] + e.getMessage());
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
                    long currPos = offset;
                    batchStatement.setInt(1, (int) Math.pow(2, flag));
                    batchStatement.setInt(2, tableId);
                    batchStatement.setLong(3, id);
                    batchStatement.setLong(4, currPos);
                    batchStatement.setLong(5, prevPos);
                    batchStatement.addBatch();
                }
                if ((len != 4294967295L) && (len != 0L)) {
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
                batchStatement.executeBatch();
                connection.commit();
                comboStatement.executeBatch();
                connection.commit();
            }
            rs.close();
        } catch (Exception e) {
            System.out.println(STRINGS[83]);
            System.out.println(e.getMessage());
            success = false;
        } finally {
            if (batchStatement != null) { try { batchStatement.close(); } catch (Exception e) { /* ignore */ } }
            if (comboStatement != null) { try { comboStatement.close(); } catch (Exception e) { /* ignore */ } }
            if (stmt != null) { try { stmt.close(); } catch (Exception e) { /* ignore */ } }
            if (connection != null) { try { connection.close(); } catch (Exception e) { /* ignore */ } }
        }
        return success;
    }

    /**
     * Ranges read after a failed count check of loadFile.
     */
    public ArrayList getPrimaryRanges() {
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
        if (errorLog.length() == 0) return null;
        return errorLog.toString();
    }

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
            if (secondaryRanges != null) { secondaryRanges.clear(); secondaryRanges = null; }
            connection = DriverManager.getConnection(STRINGS[93] + dbPath);
            connection.setAutoCommit(false);
            stmt = connection.createStatement();
            boolean dupCheckOk = verifyStartCounts(tableId, 6, connection) && verifyEndCounts(tableId, 6, connection);
            if (dupCheckOk) {
                StringBuffer q = new StringBuffer(128);
                q.append(STRINGS[91]);
                q.append(tableId);
                ResultSet rs = stmt.executeQuery(q.toString());
                rs.next();
                long rcount = rs.getLong(1);
                rs.close();

                q.delete(0, q.length());
                q.append(STRINGS[95]);
                q.append(STRINGS[92]);
                q.append(tableId);
                q.append(STRINGS[88]);
                ResultSet rs2 = stmt.executeQuery(q.toString());

                long prev = -1;
                String path = "";
                ByteBuffer buffer = ByteBuffer.allocate(16 * (int) rcount);
                if (last) buffer.order(ByteOrder.BIG_ENDIAN);
                else buffer.order(ByteOrder.LITTLE_ENDIAN);

                ByteBufferReader reader = new ByteBufferReader(buffer);
                batchStatement = connection.prepareStatement(STRINGS[94]);
                SecondaryRecord sp = new SecondaryRecord(tableId, reader, connection, batchStatement, rcount);

                long startPos = 0;
                while (rs2.next()) {
                    long curr = rs2.getLong(1);
                    if (curr == prev) continue;
                    prev = curr;
                    String filePath = rs2.getString(2);
                    if (!filePath.equals(path)) {
                        try { if (fc != null) fc.close(); if (raf != null) raf.close(); }
                        catch (Exception e) { /* ignore */ }
                        raf = new RandomAccessFile(filePath, "");
                        fc = raf.getChannel();
                        path = filePath;
                    }
                    int blocks = (int) (rs2.getInt(4) * blockSize / rcount) / 16;
                    startPos = rs2.getLong(3);
                    for (long blk = 0; blk < blocks; blk++) {
                        fc.position((startPos * blockSize) + (blk * buffer.capacity()));
                        buffer.clear();
                        fc.read(buffer);
                        for (int s = 0; s < 16; s++) {
                            sp.setOffset(s * (int) rcount);
                            sp.parse();
                        }
                    }
                }
                rs2.close();
                return true;
            } else {
                System.out.println(STRINGS[90]);
                secondaryRanges = queryRanges(tableId, 6, connection);
                return false;
            }
        } catch (Exception e) {
            System.out.println(STRINGS[89] + e.getMessage());
        } finally {
            try { if (fc != null) fc.close(); if (raf != null) raf.close(); } catch (Exception e) { /* ignore */ }
            try {
                if (batchStatement != null) { batchStatement.executeBatch(); connection.commit(); batchStatement.close(); }
                if (stmt != null) stmt.close();
                if (connection != null) connection.close();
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
        return buildPaths(tableId);
    }

    private boolean buildPaths(int tableId) {
        Connection connection = null;
        PreparedStatement batchStatement = null;
        Statement stmt = null;
        PreparedStatement parentStatement = null;

        try {
            connection = DriverManager.getConnection(STRINGS[47] + dbPath);
            connection.setAutoCommit(false);
            stmt = connection.createStatement();

            // 1. Statement that looks up a parent entry
            StringBuffer q = new StringBuffer(128);
            q.append(STRINGS[54]);
            q.append(STRINGS[48]);
            q.append(tableId);
            parentStatement = connection.prepareStatement(q.toString());

            // 2. Prefix of every path of this table
            q.delete(0, q.length());
            q.append(STRINGS[52]);
            q.append(tableId);
            ResultSet prefixRs = stmt.executeQuery(q.toString());
            prefixRs.next();
            String pathPrefix = prefixRs.getString(1);
            prefixRs.close();

            // 3. Entries of the table
            q.delete(0, q.length());
            q.append(STRINGS[55]);
            q.append(tableId);
            q.append(STRINGS[49]);
            ResultSet rs = stmt.executeQuery(q.toString());

            StringBuffer nameChain = new StringBuffer(64);
            ArrayList chain = new ArrayList(8);
            StringBuffer sb = new StringBuffer(128);
            batchStatement = connection.prepareStatement(STRINGS[50]);
            int batchCount = 0;

            while (rs.next()) {
                long parentId = rs.getLong(1);
                String fileName = rs.getString(2);
                long dataId = rs.getLong(3);
                long offset = rs.getLong(4);
                long cid = rs.getLong(5);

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
                    while (parentId != 0) {
                        parentId = resolveParent(parentId, chain, parentStatement);
                    }
                } catch (Exception e) {
                    System.out.println(STRINGS[51] + chain.get(0));
                    System.out.println(STRINGS[53] + e.getMessage());
                    continue;
                }

                // Full path: '+' prefix, then the chain from the root down
                sb.delete(0, sb.length());
                sb.append('+');
                sb.append(pathPrefix);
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

                if (batchCount > 200) {
                    batchCount = 0;
                    batchStatement.executeBatch();
                    connection.commit();
                }
            }
            rs.close();
            return true;
        } catch (Exception e) {
            System.out.println(STRINGS[56] + e.getMessage());
            return false;
        } finally {
            if (batchStatement != null) {
                try { batchStatement.executeBatch(); connection.commit(); batchStatement.close(); } catch (Exception ex) { /* ignore */ }
            }
            if (stmt != null) { try { stmt.close(); } catch (Exception ex) { /* ignore */ } }
            if (parentStatement != null) { try { parentStatement.close(); } catch (Exception ex) { /* ignore */ } }
            if (connection != null) { try { connection.close(); } catch (Exception ex) { /* ignore */ } }
        }
    }

    /**
     * Looks up a parent entry, adds its name to the chain and returns the id
     * of its own parent (0 at the root).
     */
    private long resolveParent(long parentId, ArrayList chain, PreparedStatement parentStmt) throws Exception {
        parentStmt.setLong(1, parentId);
        ResultSet rs = parentStmt.executeQuery();
        rs.next();
        long parentCid = rs.getLong(1);
        String parentFileName = rs.getString(2);
        rs.close();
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
        int[] results = new int[rangeAddress.length];

        try {
            connection = DriverManager.getConnection(STRINGS[10] + dbPath);
            connection.setAutoCommit(false);
            stmt = connection.createStatement();

            for (int j = 0, n = rangeAddress.length; j < n; j++) {
                try {
                    results[j] = exportRange(pkList[j], rangeAddress[j], length[j], outputDir, connection, stmt);
                } catch (Exception e) {
                    System.out.println(STRINGS[13] + rangeAddress[j] + STRINGS[12] + length[j]);
                    System.out.println(e.getMessage());
                    results[j] = -10086;
                }
            }
        } catch (Exception e) {
            System.out.println(STRINGS[11] + e.getMessage());
            return null;
        } finally {
            try { if (stmt != null) stmt.close(); } catch (Exception ignore) { /* ignore */ }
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
        ResultSet rs = stmt.executeQuery(sb.toString());

        long entrySize;
        if (rs.next()) {
            rs.getLong(1);
            rs.getLong(2);
            entrySize = rs.getLong(3);
            rs.close();
        } else {
            System.out.println(STRINGS[68] + rangeAddr + STRINGS[61] + rangeLen + STRINGS[77] + pk);
            rs.close();
            return 0;
        }

        // 2. Block length of the table
        sb.delete(0, sb.length());
        sb.append(STRINGS[79]);
        sb.append(pk);
        rs = stmt.executeQuery(sb.toString());
        long blkLen;
        if (rs.next()) {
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
        String querySb;
        if (rs.next()) {
            matchPrefix = rs.getString(1);
            querySb = rs.getString(2);
            rs.close();
            filePath = querySb.substring(querySb.lastIndexOf(matchPrefix));
        } else {
            System.out.println(STRINGS[63] + rangeAddr + STRINGS[64] + rangeLen + STRINGS[76] + pk);
            rs.close();
            return 0;
        }

        // 4. Check available disk space
        try {
            if (entrySize * 1.1 > FileSystemUtils.freeSpaceKb(outputDir) * 1024L) {
                System.out.println(STRINGS[74]);
                return -2;
            }
        } catch (Exception ignore) { }

        // 5. Count check
        if (!verifyStartCounts(pk, rangeAddr, connection)) {
            System.out.println(STRINGS[72]);
            return -3;
        }

        // 6. Blocks of the entry
        sb.delete(0, sb.length());
        sb.append(STRINGS[78]);
        sb.append(STRINGS[65]);
        sb.append(pk);
        sb.append(STRINGS[69]);
        sb.append(rangeAddr);
        sb.append(STRINGS[67]);
        sb.append(rangeLen);
        sb.append(STRINGS[73]);
        rs = stmt.executeQuery(sb.toString());

        HashMap chan = new HashMap(32);
        sb.delete(0, sb.length());
        sb.append(outputDir);
        sb.append(STRINGS[82]);
        sb.append(filePath);
        sb.append(STRINGS[66]);

        // 7. Remove an old output file
        File outFile = new File(sb.toString());
        if (outFile.exists()) {
            if (outFile.isFile()) outFile.delete();
        }

        // 8. Copy the blocks, keeping one open channel per source file
        FileChannel ofc = new FileOutputStream(sb.toString()).getChannel();
        long prevId = -1;
        ChannelKey key = new ChannelKey(-1);
        FileChannel holdChan = null;
        ByteBuffer buffer = ByteBuffer.allocate(1048576);

        while (rs.next()) {
            long dId = rs.getLong(1);
            if (dId == prevId) continue;
            prevId = dId;
            int fId = (int) rs.getLong(2);
            key.fileId = fId;
            if (chan.containsKey(key)) {
                holdChan = (FileChannel) chan.get(key);
            } else {
                FileChannel fileChan = new FileInputStream(rs.getString(5)).getChannel();
                chan.put(new ChannelKey(fId), fileChan);
                holdChan = fileChan;
            }

            long recStart = rs.getLong(3);
            holdChan.position(recStart * blkLen);

            long recsToRead = rs.getLong(4);
            int blocks = (int) (recsToRead * blkLen / 1048576L);
            for (int k = 0; k < blocks; k++) {
                buffer.clear();
                holdChan.read(buffer);
                buffer.flip();
                ofc.write(buffer);
            }
        }
        rs.close();

        // 9. Close the channels
        for (FileChannel fileChan : (Collection<FileChannel>) chan.values()) {
            fileChan.close();
        }
        ofc.close();
        chan.clear();

        return 1;
    }

    /** Lists the entries stored in the database. */
    public ArrayList listEntries() {
        StringBuffer sb = new StringBuffer(128);
        sb.append(STRINGS[58]);
        Connection dbConn = null;
        Statement dbStmt = null;
        try {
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
        sb.append(STRINGS[115]);
        sb.append(dbPath);
        sb.append(STRINGS[114]);
        try { DriverManager.getConnection(sb.toString()); } catch (Exception ignore) { }
    }

    /**
     * Lists the entries of the database at Settings.LooseExportRoot.
     */
    public static ArrayList listAllEntries() {
        Connection dbConn = null;
        Statement dbStmt = null;
        ResultSet rs = null;
        try {
            dbConn = DriverManager.getConnection(Settings.LooseExportRoot);
            dbStmt = dbConn.createStatement();
            StringBuffer q = new StringBuffer(256);
            q.append(STRINGS[143]);
            q.append(STRINGS[142]);
            q.append(STRINGS[145]);
            rs = dbStmt.executeQuery(q.toString());
            ArrayList result = new ArrayList(32);
            CacheEntry entry = null;
            while (rs.next()) {
                entry = new CacheEntry();
                entry.name = rs.getString(1);
                entry.count = (int) rs.getLong(2);
                result.add(entry);
            }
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
