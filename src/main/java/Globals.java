import java.util.HashMap;

/** The report's helper tables: their name prefix and the ones created so far. */
class Globals {
    static String tablePrefix = "RPT";
    static HashMap<String, String> createdTables;
}
