import java.io.File;
import java.util.ArrayList;

/** The values set in the settings tab. */
class AppSettings {
    static ArrayList<String> dataFiles = new ArrayList<String>();
    static String definitionsFile;
    static ArrayList<String> containerFiles = new ArrayList<String>();
    static String outputFolder = System.getProperty("user.home");
    static String workDbFolder = new File(System.getProperty("user.home"), "recovery-workdb").getPath();
    static String charset = "UTF-8";
    static boolean bigEndian = false;
    static boolean keepAll = false;
    static boolean legacyNames = false;
    static boolean wideAddresses = false;
    /** Large-object and raw types are written as their hex instead of failing. */
    static boolean passThrough = false;
    static int maxRows = 1000;
}
