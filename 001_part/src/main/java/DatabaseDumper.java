import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

public class DatabaseDumper {
  
  private BufferedWriter out;
  private Connection conn;
  private Statement statement;
  private Statement query;
  private AppContext ctx;
  
  private java.lang.String filePath;
  
  private boolean running;
  private boolean done;
  private long cTotal;
  private long countOne;
  private long counTwo;
  private long[] iterator;
  private int stage;
  
  public static int abortRequested;
  private static final String[] strings;
  
  public DatabaseDumper(AppContext ctx) {
    
    iterator = null;
    running = false;
    out  = null;
    conn = null;
    statement  = null;
    query = null; 
    done = false;
    this.ctx = null;
    stage = 0;
    
    filePath = null;
    
    counTwo = 0L;
    countOne = 0L;
    
    this.ctx = ctx;
    // Holds 72 entries, indices 0 to 71. Index 0 is -1 and many slots share defaultValue.
    iterator = new long[72];
    long defaultValue = 9999999999L;
    
    iterator[0] = -1L;
    iterator[1] = 1001000200L;
    iterator[2] = 1000000200L;
    iterator[3] = defaultValue;
    iterator[4] = 1002000100L;
    iterator[5] = 1102000100L;
    iterator[6] = 1102000100L;
    iterator[7] = defaultValue;
    iterator[8] = 900010000L;
    iterator[9] = defaultValue;
    iterator[10] = defaultValue;
    iterator[11] = 900010000L;
    iterator[12] = 1102000100L;
    iterator[13] = defaultValue;
    iterator[14] = 900010000L;
    iterator[15] = 902000100L;
    iterator[16] = defaultValue;
    iterator[17] = defaultValue;
    iterator[18] = defaultValue;
    iterator[19] = defaultValue;
    iterator[20] = defaultValue;
    iterator[21] = defaultValue;
    iterator[22] = defaultValue;
    iterator[23] = defaultValue;
    iterator[24] = defaultValue;
    iterator[25] = defaultValue;
    iterator[26] = defaultValue;
    iterator[27] = defaultValue;
    iterator[28] = defaultValue;
    iterator[29] = defaultValue;
    iterator[30] = 1101000600L;
    iterator[31] = defaultValue;
    iterator[32] = 801060000L;
    iterator[33] = 800060000L;
    iterator[34] = 801070000L;
    iterator[35] = defaultValue;
    iterator[36] = defaultValue;
    iterator[37] = defaultValue;
    iterator[38] = defaultValue;
    iterator[39] = defaultValue;
    iterator[40] = defaultValue;
    iterator[41] = 1101000700L;
    iterator[42] = 1101000700L;
    iterator[43] = defaultValue;
    iterator[44] = 1001000200L;
    iterator[45] = defaultValue;
    iterator[46] = defaultValue;
    iterator[47] = 900010000L;
    iterator[48] = 900010000L;
    iterator[49] = 902000100L;
    iterator[50] = 900010000L;
    iterator[51] = defaultValue;
    iterator[52] = defaultValue;
    iterator[53] = defaultValue;
    iterator[54] = 1001000200L;
    iterator[55] = defaultValue;
    iterator[56] = defaultValue;
    iterator[57] = defaultValue;
    iterator[58] = defaultValue;
    iterator[59] = defaultValue;
    iterator[60] = defaultValue;
    iterator[61] = defaultValue;
    iterator[62] = 902000800L;
    iterator[63] = 1001000100L;
    iterator[64] = 1001000100L;
    iterator[65] = 902000400L;
    iterator[66] = 902000500L;
    iterator[67] = 1002000000L;
    iterator[68] = defaultValue;
    iterator[69] = 1101000600L;
    iterator[70] = defaultValue;
    iterator[71] = defaultValue;
    
    //Pick the starting total from the configured stage
    switch(Config.progressStage) {
    // Stages 9 to 12 map to the stage times 100,000,000, so stage 11 gives 1100000000. Any other
    // stage falls back to the stage 9 value.
    case 9:  cTotal = 900000000L;  break;
    case 10: cTotal = 1000000000L; break;
    case 11: cTotal = 1100000000L; break;
    case 12: cTotal = 1200000000L; break;
    default: cTotal = 900000000L;  break;
    }
    
    try {
      //Attempt to connect to the database
      conn = DriverManager.getConnection(strings[583] + Config.sqlPath);
      //Do not auto-commit statements to database
      conn.setAutoCommit(false);
      //create unique statements for each purpose
      statement  = conn.createStatement();
      query = conn.createStatement();
      File dir = new File(strings[586]);
      if(!(dir.exists()) || !(dir.isDirectory())) {
        //create the output directory
        dir.mkdir();
      }
      StringBuffer buff = new StringBuffer(64);
      buff.append(strings[585]);
      buff.append(Config.sqlName);
      buff.append('_');
      buff.append(DecodeOptions.fileSuffix());
      buff.append(strings[584]);
      java.io.File ff = new java.io.File(buff.toString());
      try {
        filePath = ff.getCanonicalPath();
      } catch (Exception ex) {
        // getCanonicalPath resolves against the file system and may throw, so the absolute path is
        // the fallback that keeps filePath non-null.
        filePath = ff.getAbsolutePath();
      }
      // FileWriter truncates any existing file and uses the platform default charset.
      out    = new BufferedWriter(new FileWriter(ff), 8192);
      // Set last, so done is true only when the connection, both statements and the writer were
      // all created. Any exception leaves it false, so callers should check it before using out or
      // conn.
      done   = true;
    } catch(Exception ex) {
      done = false;
      System.err.println(strings[587] + ex.getMessage());
    }
  }
}
