/** Output settings of the table views. */
class Utils {
    /** How each value is written in the rows a view reads: quoted, the quotes kept literal. */
    static String defaultFormat() {
        return "\"%s\"";
    }

    /** The most rows a view shows. */
    static int getMaxRowCount() {
        return AppSettings.maxRows;
    }
}
