import java.io.BufferedWriter;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.HashMap;

/**
 * Writes a text report of database contents in numbered sections, and creates per-prefix helper
 * tables. Each section writes its header, then either a skip notice or its query rows with a
 * one-time title and an optional legend.
 */
public class DatabaseDumper {

   // per-section thresholds; a section is skipped once recordCount reaches its limit
   private long[] limits;

   // whether the column legend is written before the first row of a section
   private boolean verbose;

   // the JDBC connection connecting to the database
   private Connection connection;

   // the main statement used to execute queries and table creation
   private Statement statement;

   // the additional statement used while another query is still open
   private Statement queryStatement;

   private boolean finished;

   /**
    * Each section compares this count against its own entry in limits. Once the count reaches that
    * entry, the section writes its skip notice and runs no query.
    */
   private long recordCount;

   // the report output
   private BufferedWriter writer;

   private DumpSettings settings;

   private int status;

   private String name;

   // number of rows written by most sections
   private long rowCount;

   // number of rows written by the typed name section
   private long typedRowCount;

   /**
    * This is static, so every instance shares it. Each section copies it once at the start, and a
    * non-zero value then stops that section after its first row. getFlagState reads it at call
    * time instead.
    */
   public static int controlFlag;

   /**
    * This is a shared text table read by fixed position. Every index used below must exist in it.
    */
   private static final String[] strings;

   /**
    * Creates the helper tables that are not yet registered for the current prefix.
    */
   private void createTables() throws Exception {
      // The table registry lives in Globals, so a table created by one instance is not created
      // again by another with the same prefix.
      if (Globals.createdTables == null) {
         Globals.createdTables = new HashMap<>();
      }
      StringBuffer buffer = new StringBuffer(512);
      buffer.append(Globals.tablePrefix);
      buffer.append('_');
      buffer.append(strings[249]);
      // The registry key is the prefix, '_' and a table name, so the same table name under another
      // prefix is created separately.
      String key = buffer.toString();
      if (!Globals.createdTables.containsKey(key)) {
         buffer.delete(0, buffer.length());
         buffer.append(strings[319]);
         buffer.append(strings[295]);
         buffer.append(strings[256]);
         buffer.append(strings[309]);
         buffer.append(strings[314]);
         buffer.append(strings[296]);
         buffer.append(strings[343]);
         buffer.append(strings[320]);
         buffer.append(strings[286]);
         buffer.append(strings[289]);
         buffer.append(strings[304]);
         buffer.append(strings[235]);
         buffer.append(strings[330]);
         buffer.append(strings[340]);
         buffer.append(strings[237]);
         buffer.append(strings[272]);
         buffer.append(strings[293]);
         buffer.append(strings[281]);
         buffer.append(strings[315]);
         buffer.append(strings[321]);
         buffer.append(strings[242]);
         buffer.append(strings[347]);
         buffer.append(strings[303]);
         buffer.append(strings[294]);
         buffer.append(strings[290]);
         buffer.append(strings[325]);
         buffer.append(strings[308]);
         buffer.append(strings[260]);
         buffer.append(strings[307]);
         buffer.append(strings[336]);
         buffer.append(strings[316]);
         buffer.append(strings[305]);
         buffer.append(strings[248]);
         buffer.append(strings[306]);
         // The DDL is executed and committed before the key is recorded. If execute or commit
         // throws, the key stays absent and the next call tries the same table again.
         statement.execute(buffer.toString());
         connection.commit();
         buffer.delete(0, buffer.length());
         Globals.createdTables.put(key, strings[253]);
      }
      // The buffer is reused for every table, so it is cleared before each key and each statement
      // is built.
      buffer.delete(0, buffer.length());
      buffer.append(Globals.tablePrefix);
      buffer.append('_');
      buffer.append(strings[238]);
      String key1 = buffer.toString();
      if (!Globals.createdTables.containsKey(key1)) {
         buffer.delete(0, buffer.length());
         buffer.append(strings[278]);
         buffer.append(strings[251]);
         buffer.append(strings[270]);
         buffer.append(strings[292]);
         buffer.append(strings[262]);
         buffer.append(strings[338]);
         buffer.append(strings[342]);
         buffer.append(strings[254]);
         buffer.append(strings[291]);
         buffer.append(strings[276]);
         buffer.append(strings[261]);
         buffer.append(strings[268]);
         statement.execute(buffer.toString());
         connection.commit();
         buffer.delete(0, buffer.length());
         Globals.createdTables.put(key1, strings[241]);
      }
      buffer.delete(0, buffer.length());
      buffer.append(Globals.tablePrefix);
      buffer.append('_');
      buffer.append(strings[298]);
      String key2 = buffer.toString();
      if (!Globals.createdTables.containsKey(key2)) {
         buffer.delete(0, buffer.length());
         buffer.append(strings[301]);
         buffer.append(strings[243]);
         buffer.append(strings[244]);
         buffer.append(strings[332]);
         buffer.append(strings[346]);
         buffer.append(strings[267]);
         buffer.append(strings[334]);
         buffer.append(strings[317]);
         buffer.append(strings[240]);
         buffer.append(strings[323]);
         buffer.append(strings[302]);
         buffer.append(strings[271]);
         buffer.append(strings[285]);
         buffer.append(strings[331]);
         buffer.append(strings[252]);
         statement.execute(buffer.toString());
         connection.commit();
         buffer.delete(0, buffer.length());
         Globals.createdTables.put(key2, strings[287]);
      }
      buffer.delete(0, buffer.length());
      buffer.append(Globals.tablePrefix);
      buffer.append('_');
      buffer.append(strings[265]);
      String key3 = buffer.toString();
      if (!Globals.createdTables.containsKey(key3)) {
         buffer.delete(0, buffer.length());
         buffer.append(strings[246]);
         buffer.append(strings[257]);
         buffer.append(strings[273]);
         buffer.append(strings[344]);
         buffer.append(strings[297]);
         buffer.append(strings[328]);
         buffer.append(strings[266]);
         buffer.append(strings[247]);
         buffer.append(strings[274]);
         buffer.append(strings[348]);
         buffer.append(strings[350]);
         buffer.append(strings[339]);
         buffer.append(strings[300]);
         buffer.append(strings[259]);
         statement.execute(buffer.toString());
         connection.commit();
         buffer.delete(0, buffer.length());
         Globals.createdTables.put(key3, strings[310]);
      }
      buffer.delete(0, buffer.length());
      buffer.append(Globals.tablePrefix);
      buffer.append('_');
      buffer.append(strings[279]);
      String key4 = buffer.toString();
      if (!Globals.createdTables.containsKey(key4)) {
         buffer.delete(0, buffer.length());
         buffer.append(strings[322]);
         buffer.append(strings[333]);
         buffer.append(strings[282]);
         buffer.append(strings[326]);
         buffer.append(strings[236]);
         buffer.append(strings[335]);
         buffer.append(strings[255]);
         buffer.append(strings[312]);
         buffer.append(strings[264]);
         buffer.append(strings[277]);
         buffer.append(strings[239]);
         buffer.append(strings[283]);
         buffer.append(strings[324]);
         buffer.append(strings[269]);
         buffer.append(strings[329]);
         buffer.append(strings[318]);
         buffer.append(strings[313]);
         buffer.append(strings[284]);
         buffer.append(strings[351]);
         buffer.append(strings[341]);
         buffer.append(strings[327]);
         buffer.append(strings[337]);
         buffer.append(strings[280]);
         buffer.append(strings[245]);
         buffer.append(strings[263]);
         buffer.append(strings[345]);
         buffer.append(strings[250]);
         buffer.append(strings[258]);
         buffer.append(strings[275]);
         buffer.append(strings[288]);
         buffer.append(strings[349]);
         buffer.append(strings[311]);
         statement.execute(buffer.toString());
         connection.commit();
         buffer.delete(0, buffer.length());
         Globals.createdTables.put(key4, strings[299]);
      }
   }

   public void setVerbose(boolean verbose) {
      this.verbose = verbose;
   }

   private void writeTypedNameRows() throws Exception {
      int flag = DatabaseDumper.controlFlag;
      int section = 1;
      writer.write(strings[217]);
      writer.newLine();
      writer.newLine();
      // Sections use limits[1] through limits[6], so the array needs at least seven entries. The
      // header above is written even when the section is skipped.
      if (recordCount >= limits[section]) {
         writer.write(strings[218]);
         writer.newLine();
         writer.newLine();
         return;
      }
      StringBuffer buffer = new StringBuffer(128);
      buffer.append(strings[215]);
      buffer.append(strings[221]);
      ResultSet set = statement.executeQuery(buffer.toString());
      buffer.delete(0, buffer.length());
      String title = strings[219];
      String subtitle = strings[208];
      String legendLine1 = strings[212];
      String legendLine2 = strings[214];
      String legendLine3 = strings[211];
      String legendLine4 = strings[220];
      String legendLine5 = strings[213];
      String legendLine6 = strings[216];
      boolean showLegend = this.verbose;
      // With no rows, neither the title nor the legend is written, and the section ends with just
      // its header and two blank lines.
      while (set.next()) {
         // The title is written once, before the first row only. Setting it to null afterwards is
         // what keeps it from repeating.
         if (title != null) {
            writer.newLine();
            buffer.delete(0, buffer.length());
            buffer.append(title);
            buffer.append(':');
            buffer.append(subtitle);
            writer.write(buffer.toString());
            writer.newLine();
            title = null;
         }
         // verbose is copied once per section, so a setVerbose call takes effect from the next
         // section that starts.
         if (showLegend) {
            if (legendLine1 != null) {
               writer.write(legendLine1);
               writer.newLine();
               legendLine1 = null;
            }
            if (legendLine2 != null) {
               writer.write(legendLine2);
               writer.newLine();
               legendLine2 = null;
            }
            if (legendLine3 != null) {
               writer.write(legendLine3);
               writer.newLine();
               legendLine3 = null;
            }
            if (legendLine4 != null) {
               writer.write(legendLine4);
               writer.newLine();
               legendLine4 = null;
            }
            if (legendLine5 != null) {
               writer.write(legendLine5);
               writer.newLine();
               legendLine5 = null;
            }
            if (legendLine6 != null) {
               writer.write(legendLine6);
               writer.newLine();
               legendLine6 = null;
            }
            writer.newLine();
            showLegend = false;
         }
         buffer.delete(0, buffer.length());
         buffer.append(strings[209]);
         buffer.append(set.getLong(1));
         buffer.append(strings[210]);
         // The row reads columns 1 to 3 as long, int and string, and joins the int and string with
         // '.'.
         buffer.append(set.getInt(2));
         buffer.append('.');
         buffer.append(set.getString(3));
         // This section counts into typedRowCount, while the other sections count into rowCount.
         // The count rises before the write, so a failing write still leaves the row counted.
         typedRowCount += 1L;
         writer.write(buffer.toString());
         writer.newLine();
         // The flag was copied at the start of the method, so a change made during the loop has no
         // effect on this section.
         if (flag != 0) {
            break;
         }
      }
      set.close();
      writer.newLine();
      writer.newLine();
   }

   private void writeLinkRows() throws Exception {
      int flag = DatabaseDumper.controlFlag;
      int section = 2;
      writer.write(strings[1438]);
      writer.newLine();
      writer.newLine();
      if (recordCount >= limits[section]) {
         writer.write(strings[1431]);
         writer.newLine();
         writer.newLine();
         return;
      }
      StringBuffer buffer = new StringBuffer(128);
      buffer.append(strings[1437]);
      ResultSet set = statement.executeQuery(buffer.toString());
      buffer.delete(0, buffer.length());
      String title = strings[1429];
      String subtitle = strings[1430];
      String legendLine1 = strings[1433];
      String legendLine2 = strings[1436];
      String legendLine3 = strings[1441];
      String legendLine4 = strings[1432];
      String legendLine5 = strings[1435];
      String legendLine6 = strings[1440];
      boolean showLegend = this.verbose;
      while (set.next()) {
         if (title != null) {
            writer.newLine();
            buffer.delete(0, buffer.length());
            buffer.append(title);
            buffer.append(':');
            buffer.append(subtitle);
            writer.write(buffer.toString());
            writer.newLine();
            title = null;
         }
         if (showLegend) {
            if (legendLine1 != null) {
               writer.write(legendLine1);
               writer.newLine();
               legendLine1 = null;
            }
            if (legendLine2 != null) {
               writer.write(legendLine2);
               writer.newLine();
               legendLine2 = null;
            }
            if (legendLine3 != null) {
               writer.write(legendLine3);
               writer.newLine();
               legendLine3 = null;
            }
            if (legendLine4 != null) {
               writer.write(legendLine4);
               writer.newLine();
               legendLine4 = null;
            }
            if (legendLine5 != null) {
               writer.write(legendLine5);
               writer.newLine();
               legendLine5 = null;
            }
            if (legendLine6 != null) {
               writer.write(legendLine6);
               writer.newLine();
               legendLine6 = null;
            }
            writer.newLine();
            showLegend = false;
         }
         buffer.delete(0, buffer.length());
         buffer.append(strings[1434]);
         // Column 2 is written before column 1 here, and the line closes with ')'.
         buffer.append(set.getLong(2));
         buffer.append(strings[1439]);
         buffer.append(set.getLong(1));
         buffer.append(')');
         rowCount += 1L;
         writer.write(buffer.toString());
         writer.newLine();
         if (flag != 0) {
            break;
         }
      }
      set.close();
      writer.newLine();
      writer.newLine();
   }

   private void writeDetailedRows() throws Exception {
      int flag = DatabaseDumper.controlFlag;
      int section = 3;
      writer.write(strings[559]);
      writer.newLine();
      writer.newLine();
      if (recordCount >= limits[section]) {
         writer.write(strings[556]);
         writer.newLine();
         writer.newLine();
         return;
      }
      StringBuffer buffer = new StringBuffer(256);
      buffer.append(strings[546]);
      buffer.append(strings[550]);
      buffer.append(strings[557]);
      buffer.append(strings[548]);
      // The result set stays open on statement while rows are read. lookupName therefore queries
      // through queryStatement, because a new query on the same JDBC Statement would close the
      // open ResultSet.
      ResultSet set = statement.executeQuery(buffer.toString());
      buffer.delete(0, buffer.length());
      String title = strings[554];
      String subtitle = strings[544];
      String legendLine1 = strings[558];
      String legendLine2 = strings[551];
      String legendLine3 = strings[552];
      String legendLine4 = strings[553];
      String legendLine5 = strings[547];
      boolean showLegend = this.verbose;
      while (set.next()) {
         if (title != null) {
            writer.newLine();
            buffer.delete(0, buffer.length());
            buffer.append(title);
            buffer.append(':');
            buffer.append(subtitle);
            writer.write(buffer.toString());
            writer.newLine();
            title = null;
         }
         if (showLegend) {
            if (legendLine1 != null) {
               writer.write(legendLine1);
               writer.newLine();
               legendLine1 = null;
            }
            if (legendLine2 != null) {
               writer.write(legendLine2);
               writer.newLine();
               legendLine2 = null;
            }
            if (legendLine3 != null) {
               writer.write(legendLine3);
               writer.newLine();
               legendLine3 = null;
            }
            if (legendLine4 != null) {
               writer.write(legendLine4);
               writer.newLine();
               legendLine4 = null;
            }
            if (legendLine5 != null) {
               writer.write(legendLine5);
               writer.newLine();
               legendLine5 = null;
            }
            writer.newLine();
            showLegend = false;
         }
         buffer.delete(0, buffer.length());
         buffer.append(strings[543]);
         buffer.append(set.getLong(1));
         buffer.append(strings[560]);
         // The lookup runs once per row. A missing or failing lookup puts fallback text into the
         // line instead of stopping the section.
         buffer.append(lookupName(set.getInt(3)));
         buffer.append('.');
         buffer.append(set.getString(4));
         buffer.append(strings[545]);
         // Columns 1, 3, 4, 6, 7 and 8 are read, and column 2 and column 5 are not used.
         buffer.append(set.getInt(6));
         buffer.append(strings[555]);
         buffer.append(set.getString(7));
         buffer.append(strings[549]);
         buffer.append(set.getLong(8));
         rowCount += 1L;
         writer.write(buffer.toString());
         writer.newLine();
         if (flag != 0) {
            break;
         }
      }
      set.close();
      writer.newLine();
      writer.newLine();
   }

   /**
    * Looks up the name stored for the given id; on a missing entry or an error
    * a fallback text is returned and the problem is reported on stderr.
    */
   private String lookupName(int id) {
      StringBuffer buffer = new StringBuffer(64);
      buffer.append(strings[460]);
      buffer.append(id);
      // The set is still null when executeQuery itself throws, so the finally block checks before
      // closing.
      ResultSet set = null;
      String string;
      try {
         set = this.queryStatement.executeQuery(buffer.toString());
         if (set.next()) {
            string = set.getString(1);
         } else {
            System.err.println(strings[462] + id);
            string = strings[461];
         }
      } catch (Exception e) {
         string = strings[459];
         System.err.println(strings[458] + id);
         System.err.println(e.getMessage());
      } finally {
         if (set != null) {
            try {
               set.close();
            } catch (Exception e) {}
         }
      }
      return string;
   }

   /**
    * Returns false only when the query for the given id yields a count above one.
    */
   private boolean isSingle(long id) throws Exception {
      StringBuffer buffer = new StringBuffer(64);
      buffer.append(strings[27]);
      buffer.append(id);
      ResultSet set = this.queryStatement.executeQuery(buffer.toString());
      // The count starts at -1, so a query with no row counts as single. So do counts of 0 and 1.
      long count = -1L;
      if (set.next()) {
         count = set.getLong(1);
      }
      set.close();
      if (count > 1L) {
         return false;
      }
      return true;
   }

   /**
    * Returns true as soon as any row has 2 in column 1, and reads every row before returning
    * false. The set is closed on both paths.
    */
   private boolean containsValueTwo(long id) throws Exception {
      StringBuffer buffer = new StringBuffer(128);
      buffer.append(strings[224]);
      buffer.append(id);
      ResultSet set = queryStatement.executeQuery(buffer.toString());
      while (set.next()) {
         if (set.getLong(1) == 2L) {
            set.close();
            return true;
         }
      }
      set.close();
      return false;
   }

   /**
    * Returns -1 when there is no row, 1 when the value is 4096 and 0 otherwise.
    */
   private int getFlagState(long id) throws Exception {
      StringBuffer buffer = new StringBuffer(64);
      buffer.append(strings[588]);
      buffer.append(id);
      ResultSet set = this.queryStatement.executeQuery(buffer.toString());
      int state = -1;
      if (set.next()) {
         if (set.getLong(1) == 4096L) {
            state = 1;
            // Unlike the section methods, this reads controlFlag at call time. A non-zero flag
            // turns a 4096 match into 0, so only -1 and 0 are possible then.
            if (controlFlag != 0) {
               state = 0;
            }
         } else {
            state = 0;
         }
      }
      set.close();
      return state;
   }

   private void writePairRows() throws Exception {
      int flag = DatabaseDumper.controlFlag;
      int section = 4;
      writer.write(strings[9]);
      writer.newLine();
      writer.newLine();
      if (recordCount >= limits[section]) {
         writer.write(strings[17]);
         writer.newLine();
         writer.newLine();
         return;
      }
      StringBuffer buffer = new StringBuffer(128);
      buffer.append(strings[10]);
      buffer.append(strings[6]);
      ResultSet set = statement.executeQuery(buffer.toString());
      buffer.delete(0, buffer.length());
      String title = strings[7];
      String subtitle = strings[14];
      String legendLine1 = strings[11];
      String legendLine2 = strings[13];
      String legendLine3 = strings[15];
      String legendLine4 = strings[5];
      boolean showLegend = this.verbose;
      while (set.next()) {
         if (title != null) {
            writer.newLine();
            buffer.delete(0, buffer.length());
            buffer.append(title);
            buffer.append(':');
            buffer.append(subtitle);
            writer.write(buffer.toString());
            writer.newLine();
            title = null;
         }
         if (showLegend) {
            if (legendLine1 != null) {
               writer.write(legendLine1);
               writer.newLine();
               legendLine1 = null;
            }
            if (legendLine2 != null) {
               writer.write(legendLine2);
               writer.newLine();
               legendLine2 = null;
            }
            if (legendLine3 != null) {
               writer.write(legendLine3);
               writer.newLine();
               legendLine3 = null;
            }
            if (legendLine4 != null) {
               writer.write(legendLine4);
               writer.newLine();
               legendLine4 = null;
            }
            writer.newLine();
            showLegend = false;
         }
         buffer.delete(0, buffer.length());
         buffer.append(strings[16]);
         buffer.append(set.getLong(1));
         buffer.append(strings[8]);
         buffer.append(set.getLong(2));
         // The pair line is the two long columns wrapped in three fixed texts, and the text after
         // column 2 closes the line.
         buffer.append(strings[12]);
         rowCount += 1L;
         writer.write(buffer.toString());
         writer.newLine();
         if (flag != 0) {
            break;
         }
      }
      set.close();
      writer.newLine();
      writer.newLine();
   }

   private void writeLabelledRows() throws Exception {
      int flag = DatabaseDumper.controlFlag;
      int section = 5;
      writer.write(strings[661]);
      writer.newLine();
      writer.newLine();
      if (recordCount >= limits[section]) {
         writer.write(strings[658]);
         writer.newLine();
         writer.newLine();
         return;
      }
      StringBuffer buffer = new StringBuffer(256);
      buffer.append(strings[670]);
      buffer.append(strings[665]);
      buffer.append(strings[666]);
      ResultSet set = statement.executeQuery(buffer.toString());
      buffer.delete(0, buffer.length());
      String title = strings[656];
      String subtitle = strings[669];
      String legendLine1 = strings[654];
      String legendLine2 = strings[667];
      String legendLine3 = strings[662];
      String legendLine4 = strings[657];
      String legendLine5 = strings[655];
      String legendLine6 = strings[660];
      String legendLine7 = strings[663];
      boolean showLegend = this.verbose;
      while (set.next()) {
         if (title != null) {
            writer.newLine();
            buffer.delete(0, buffer.length());
            buffer.append(title);
            buffer.append(':');
            buffer.append(subtitle);
            writer.write(buffer.toString());
            writer.newLine();
            title = null;
         }
         if (showLegend) {
            if (legendLine1 != null) {
               writer.write(legendLine1);
               writer.newLine();
               legendLine1 = null;
            }
            if (legendLine2 != null) {
               writer.write(legendLine2);
               writer.newLine();
               legendLine2 = null;
            }
            if (legendLine3 != null) {
               writer.write(legendLine3);
               writer.newLine();
               legendLine3 = null;
            }
            if (legendLine4 != null) {
               writer.write(legendLine4);
               writer.newLine();
               legendLine4 = null;
            }
            if (legendLine5 != null) {
               writer.write(legendLine5);
               writer.newLine();
               legendLine5 = null;
            }
            if (legendLine6 != null) {
               writer.write(legendLine6);
               writer.newLine();
               legendLine6 = null;
            }
            if (legendLine7 != null) {
               writer.write(legendLine7);
               writer.newLine();
               legendLine7 = null;
            }
            writer.newLine();
            showLegend = false;
         }
         buffer.delete(0, buffer.length());
         buffer.append(strings[668]);
         // Columns are written in the order 3, 4, 2, 1. Column 3 and column 4 are joined by a
         // single space.
         buffer.append(set.getLong(3));
         buffer.append(' ');
         buffer.append(set.getString(4));
         buffer.append(strings[664]);
         buffer.append(set.getString(2));
         buffer.append(strings[659]);
         buffer.append(set.getLong(1));
         rowCount += 1L;
         writer.write(buffer.toString());
         writer.newLine();
         if (flag != 0) {
            break;
         }
      }
      set.close();
      writer.newLine();
      writer.newLine();
   }

   private void writeMarkedRows() throws Exception {
      int flag = DatabaseDumper.controlFlag;
      int section = 6;
      writer.write(strings[424]);
      writer.newLine();
      writer.newLine();
      if (recordCount >= limits[section]) {
         writer.write(strings[411]);
         writer.newLine();
         writer.newLine();
         return;
      }
      StringBuffer buffer = new StringBuffer(256);
      buffer.append(strings[421]);
      buffer.append(strings[410]);
      buffer.append(strings[425]);
      buffer.append(strings[430]);
      buffer.append(strings[412]);
      buffer.append(strings[420]);
      ResultSet set = statement.executeQuery(buffer.toString());
      buffer.delete(0, buffer.length());
      String title = strings[422];
      String subtitle = strings[423];
      String legendLine1 = strings[413];
      String legendLine2 = strings[417];
      String legendLine3 = strings[415];
      String legendLine4 = strings[416];
      String legendLine5 = strings[428];
      boolean showLegend = this.verbose;
      while (set.next()) {
         if (title != null) {
            writer.newLine();
            buffer.delete(0, buffer.length());
            buffer.append(title);
            buffer.append(':');
            buffer.append(subtitle);
            writer.write(buffer.toString());
            writer.newLine();
            title = null;
         }
         if (showLegend) {
            if (legendLine1 != null) {
               writer.write(legendLine1);
               writer.newLine();
               legendLine1 = null;
            }
            if (legendLine2 != null) {
               writer.write(legendLine2);
               writer.newLine();
               legendLine2 = null;
            }
            if (legendLine3 != null) {
               writer.write(legendLine3);
               writer.newLine();
               legendLine3 = null;
            }
            if (legendLine4 != null) {
               writer.write(legendLine4);
               writer.newLine();
               legendLine4 = null;
            }
            if (legendLine5 != null) {
               writer.write(legendLine5);
               writer.newLine();
               legendLine5 = null;
            }
            writer.newLine();
            showLegend = false;
         }
         // Column 1 must not be SQL NULL here, because equals is called on the value that
         // getString returns.
         String string = set.getString(1);
         // marker depends on the value of the first column
         String marker;
         // The first marker is used only when column 1 equals the reference text and the flag is
         // zero. In every other case the second marker is used.
         if (string.equals(strings[429])) {
            marker = strings[414];
            if (flag != 0) {
               marker = strings[431];
            }
         } else {
            marker = strings[431];
         }
         buffer.delete(0, buffer.length());
         buffer.append(marker);
         buffer.append(strings[426]);
         buffer.append(string);
         buffer.append(strings[427]);
         // Column 2 is not read. The line ends with a single quote after column 5.
         buffer.append(set.getString(3));
         buffer.append(strings[418]);
         buffer.append(set.getLong(4));
         buffer.append(strings[419]);
         buffer.append(set.getLong(5));
         buffer.append('\'');
         rowCount += 1L;
         writer.write(buffer.toString());
         writer.newLine();
         if (flag != 0) {
            break;
         }
      }
      set.close();
      writer.newLine();
      writer.newLine();
   }
}
