import java.util.ArrayList;

/**
 * Reads every row of an object's table from its pages, with the page and cell rules of
 * PageStatsExporter: each field comes back as its bytes in hex, a missing value as null.
 */
class RowUnloader extends PageStatsExporter {
    private final ArrayList<String[]> rows = new ArrayList<String[]>();

    RowUnloader(ArrayList partitions) {
        super(null, partitions);
        filePartition = -1;
    }

    /** The rows of table clusterNo of the object, read from the pages of its extents. */
    ArrayList<String[]> read(long id, int clusterNo, ArrayList<IndexEntry> extents) {
        rows.clear();
        fileId = id;
        tableNumber = clusterNo;
        setBigEndian(AppSettings.bigEndian);
        setKeepAll(AppSettings.keepAll);
        clearEntries();
        for (IndexEntry extent : extents) {
            addEntry(extent);
        }
        tallyEntries();
        return new ArrayList<String[]>(rows);
    }

    @Override
    boolean tallyFields(int fieldPos, int fieldsOffset) {
        String[] fields = new String[pageBuffer.byteAt(fieldPos + 2)];
        int pos = fieldPos + fieldsOffset;
        for (int i = 0; i < fields.length && pos < pageBuffer.capacity(); i++) {
            int length = pageBuffer.byteAt(pos++);
            if (length == 255) {
                continue;
            }
            if (length == 254) {
                length = pageBuffer.shortAt(pos);
                pos += 2;
            }
            StringBuilder hex = new StringBuilder(2 * length);
            for (int end = Math.min(pos + length, pageBuffer.capacity()); pos < end; pos++) {
                hex.append(String.format("%02X", pageBuffer.byteAt(pos)));
            }
            fields[i] = hex.toString();
        }
        rows.add(fields);
        return true;
    }
}
