/** Settings of the report and of the container index. */
class Config {
    /** Dumps every valid container header while indexing; set with the debug setting. */
    static boolean DEBUG_MODE = false;
    /** The report version: 9 to 12 (see DatabaseDumper). */
    static int reportVersion = 9;
    /** The folder of the work database the report reads. */
    static String workDbFolder;
    /** The report file's path without its suffix. */
    static String reportName;
    /** The cells table's name suffix and columns, shared by the plain and the legacy names. */
    static final String createSuffix;

    static {
        StringBuilder sb = new StringBuilder("_CELLS (SEQ BIGINT, N INT");
        for (int i = 1; i <= 64; i++) {
            sb.append(", C").append(i).append(" VARCHAR(512)");
        }
        createSuffix = sb.append(')').toString();
    }
}
