import java.io.BufferedWriter;
import java.sql.ResultSet;
import java.sql.Statement;

/**
 * Writes schema sections as text lines to writer. Each section writes its title line and then
 * either a fixed notice, when bytesWritten has reached that section's entry in limits, or the rows
 * of one or more queries. A section that completes ends with two blank lines.
 */
public class DatabaseDumper
{
    private BufferedWriter writer;
    /**
     * When true, each section writes its block of extra header lines once, before its first row.
     * The methods copy it into a local and never change this field, so every section sees the same
     * value.
     */
    private boolean running = false;
    private Statement statement;
    /**
     * Kept apart from statement because running another query on a JDBC Statement closes that
     * Statement's open ResultSet. dumpConstraints runs nested queries while the outer result set
     * is still being read.
     */
    private Statement queryStatement;
    private long bytesWritten;
    /**
     * Indexed by section: 8 schema tables, 9 columns, 11 foreign keys, 12 indexes, 13 constraints,
     * 14 sequences, 15 triggers.
     */
    private long limits[];
    /**
     * countOne grows by one per data line in dumpColumns and dumpIndexes. countTwo grows by one
     * per data line in the other row-writing sections.
     */
    private long countOne;
    private long countTwo;

    /**
     * Shared by all instances. Each row-writing section reads it once on entry, and a change made
     * while a section runs has no effect on that section. A nonzero value makes the sections cut
     * their output short, as noted at each break.
     */
    public static int abortRequested = 0;

    /**
     * Fixed text for titles, headings and query fragments, looked up by index. Each section uses
     * its own index range.
     */
    private static final String[] strings;

    /**
     * Writes nothing, so this section is left out of the output.
     */
    private void skipSection7() throws Exception
    {
    }

    /**
     * Writes one line per row of a single query, built from column 1 and column 3 read as longs.
     * With no rows, only the title and the two trailing blank lines appear.
     */
    private void dumpSchemaTables() throws Exception
    {
        // Snapshot taken once. With a nonzero value only the first row is written.
        boolean abort = (abortRequested != 0);

        try {
            writer.write(strings[641]);
            writer.newLine();
            writer.newLine();

            // The check comes before any query runs, so a section over its limit does no database
            // work. The title is still written so the skipped section stays visible.
            if (bytesWritten >= limits[8]) {

                writer.write(strings[642]);
                writer.newLine();
                writer.newLine();

                return;
            }
        } catch (Exception e) {
            throw e;
        }

        StringBuffer buffer = new StringBuffer(64);

        buffer.append(strings[645]);

        ResultSet resultSet = statement.executeQuery(buffer.toString());

        buffer.delete(0, buffer.length());

        // One-shot heading parts. Each is written before the first row and then set to null, so an
        // empty result writes no heading at all.
        String string1 = strings[647];
        String string0 = strings[646];
        String string2 = strings[639];
        String string3 = strings[638];
        String string4 = strings[640];
        String string5 = strings[643];
        // Local copy so the extra header block is written at most once per call without changing
        // the field.
        boolean running = this.running;

        while (resultSet.next()) {
            if (string1 != null) {
                writer.newLine();

                buffer.delete(0, buffer.length());
                buffer.append(string1);
                buffer.append(':');
                buffer.append(string0);

                writer.write(buffer.toString());
                writer.newLine();

                string1 = null;
            }

            try {
                if (running) {
                    if (string2 != null) {
                        writer.write(string2);
                        writer.newLine();

                        string2 = null;
                    }

                    if (string3 != null) {
                        writer.write(string3);
                        writer.newLine();

                        string3 = null;
                    }

                    if (string4 != null) {
                        writer.write(string4);
                        writer.newLine();

                        string4 = null;
                    }

                    if (string5 != null) {
                        writer.write(string5);
                        writer.newLine();

                        string5 = null;
                    }

                    writer.newLine();

                    running = false;
                }
            } catch (Exception e) {
                throw e;
            }

            buffer.delete(0, buffer.length());

            buffer.append(strings[644]);
            // getLong returns 0 for SQL NULL, so a null column prints as 0.
            buffer.append(resultSet.getLong(1));
            buffer.append(strings[648]);
            buffer.append(resultSet.getLong(3));

            countTwo += 1L;

            writer.write(buffer.toString());
            writer.newLine();

            if (abort) {
                break;
            }
        }

        resultSet.close();

        writer.newLine();
        writer.newLine();
    }

    /**
     * Columns section. Each row gives one line from columns 1 to 6: column 1 as a string and the
     * rest as longs.
     */
    private void dumpColumns() throws Exception
    {
        boolean abort = (abortRequested != 0);

        try {
            writer.write(strings[47]);
            writer.newLine();
            writer.newLine();

            if (bytesWritten >= limits[9]) {

                writer.write(strings[39]);
                writer.newLine();
                writer.newLine();

                return;
            }
        } catch (Exception e) {
            throw e;
        }

        StringBuffer buffer = new StringBuffer(256);

        buffer.append(strings[44]);
        buffer.append(strings[36]);
        buffer.append(strings[46]);

        ResultSet resultSet = statement.executeQuery(buffer.toString());

        buffer.delete(0, buffer.length());

        String string5 = strings[40];
        String string7 = strings[48];
        String string6 = strings[37];
        String string4 = strings[41];
        boolean running = this.running;

        while (resultSet.next()) {
            // In this section the first row also writes strings[38] as a second heading line.
            if (string5 != null) {
                writer.newLine();

                buffer.delete(0, buffer.length());
                buffer.append(string5);
                buffer.append(':');
                buffer.append(string7);

                writer.write(buffer.toString());
                writer.newLine();

                buffer.delete(0, buffer.length());
                buffer.append(strings[38]);

                writer.write(buffer.toString());
                writer.newLine();

                string5 = null;
            }

            try {
                if (running) {
                    if (string6 != null) {
                        writer.write(string6);
                        writer.newLine();

                        string6 = null;
                    }

                    if (string4 != null) {
                        writer.write(string4);
                        writer.newLine();

                        string4 = null;
                    }

                    writer.newLine();

                    running = false;
                }
            } catch (Exception e) {
                throw e;
            }

            buffer.delete(0, buffer.length());

            // StringBuffer appends a null string as the text "null".
            buffer.append(resultSet.getString(1));
            buffer.append(strings[45]);
            buffer.append(resultSet.getLong(2));
            buffer.append(strings[42]);
            buffer.append(resultSet.getLong(3));
            buffer.append(strings[43]);
            buffer.append(resultSet.getLong(4));
            buffer.append(strings[49]);
            buffer.append(resultSet.getLong(5));
            buffer.append(strings[35]);
            buffer.append(resultSet.getLong(6));

            countOne += 1L;

            writer.write(buffer.toString());
            writer.newLine();

            if (abort) {
                break;
            }
        }

        writer.newLine();
        writer.newLine();
    }

    private void skipSection10() throws Exception
    {
    }

    /**
     * Foreign keys section, built from two queries. The second pass reuses the same one-shot
     * heading locals, so the heading and the extra header block appear once across both queries,
     * before whichever row comes first.
     */
    private void dumpForeignKeys() throws Exception
    {
        boolean abort = (abortRequested != 0);

        try {
            writer.write(strings[513]);
            writer.newLine();
            writer.newLine();

            if (bytesWritten >= limits[11]) {

                writer.write(strings[505]);
                writer.newLine();
                writer.newLine();

                return;
            }
        } catch (Exception e) {
            throw e;
        }

        StringBuffer buffer = new StringBuffer(256);

        buffer.append(strings[510]);
        buffer.append(strings[491]);

        ResultSet resultSet = statement.executeQuery(buffer.toString());

        buffer.delete(0, buffer.length());

        // Set to 1 once the second query yields a row. It only decides whether the closing line is
        // written.
        int tableId = 0;
        long constraintId1;
        String string8 = strings[500];
        String string10 = strings[511];
        String string9 = strings[504];
        String string7 = strings[497];
        String string6 = strings[496];
        String string5 = strings[495];
        boolean running = this.running;

        while (resultSet.next()) {
            if (string8 != null) {
                writer.newLine();

                buffer.delete(0, buffer.length());
                buffer.append(string8);
                buffer.append(':');
                buffer.append(string10);

                writer.write(buffer.toString());
                writer.newLine();

                string8 = null;
            }

            try {
                if (running) {
                    if (string9 != null) {
                        writer.write(string9);
                        writer.newLine();

                        string9 = null;
                    }

                    if (string7 != null) {
                        writer.write(string7);
                        writer.newLine();

                        string7 = null;
                    }

                    if (string6 != null) {
                        writer.write(string6);
                        writer.newLine();

                        string6 = null;
                    }

                    if (string5 != null) {
                        writer.write(string5);
                        writer.newLine();

                        string5 = null;
                    }

                    writer.newLine();

                    running = false;
                }
            } catch (Exception e) {
                throw e;
            }

            buffer.delete(0, buffer.length());

            buffer.append(strings[499]);
            buffer.append(lookupName(resultSet.getInt(2)));
            buffer.append('.');
            buffer.append(resultSet.getString(3));
            buffer.append(strings[502]);
            buffer.append(resultSet.getString(4));
            buffer.append(strings[501]);
            buffer.append(resultSet.getLong(1));
            buffer.append(strings[508]);
            // Kept in a local because isRootEntry is then asked about the same value that was just
            // appended.
            constraintId1 = resultSet.getLong(6);
            buffer.append(constraintId1);

            countTwo += 1L;

            writer.write(buffer.toString());
            writer.newLine();

            // A row that is not a root entry skips both the extra line and the abort check. With
            // abort set, the loop therefore runs on until the first root entry has been written.
            if (!isRootEntry(constraintId1)) {
                continue;
            }

            writer.write(strings[492]);
            writer.newLine();

            if (abort) {
                break;
            }
        }

        resultSet.close();

        buffer.delete(0, buffer.length());

        buffer.append(strings[493]);
        buffer.append(strings[506]);

        resultSet = statement.executeQuery(buffer.toString());

        buffer.delete(0, buffer.length());

        while (resultSet.next()) {
            if (string8 != null) {
                writer.newLine();

                buffer.delete(0, buffer.length());
                buffer.append(string8);
                buffer.append(':');
                buffer.append(string10);

                writer.write(buffer.toString());
                writer.newLine();

                string8 = null;
            }

            try {
                if (running) {
                    if (string9 != null) {
                        writer.write(string9);
                        writer.newLine();

                        string9 = null;
                    }

                    if (string7 != null) {
                        writer.write(string7);
                        writer.newLine();

                        string7 = null;
                    }

                    if (string6 != null) {
                        writer.write(string6);
                        writer.newLine();

                        string6 = null;
                    }

                    if (string5 != null) {
                        writer.write(string5);
                        writer.newLine();

                        string5 = null;
                    }

                    writer.newLine();

                    running = false;
                }
            } catch (Exception e) {
                throw e;
            }

            buffer.delete(0, buffer.length());

            buffer.append(strings[503]);
            buffer.append(lookupName(resultSet.getInt(2)));
            buffer.append('.');
            buffer.append(resultSet.getString(3));
            buffer.append(strings[507]);
            buffer.append(resultSet.getString(4));
            buffer.append(strings[498]);
            buffer.append(resultSet.getLong(1));
            buffer.append(strings[494]);
            constraintId1 = resultSet.getLong(6);
            buffer.append(constraintId1);

            countTwo += 1L;

            writer.write(buffer.toString());
            writer.newLine();

            // In the second pass the abort check runs for every row, root entry or not.
            if (isRootEntry(constraintId1)) {
                writer.write(strings[509]);
                writer.newLine();
            }

            tableId = 1;

            if (abort) {
                break;
            }
        }

        resultSet.close();

        // The closing line is written only when the second query returned at least one row.
        if (tableId != 0) {
            writer.write(strings[512]);
            writer.newLine();
        }

        writer.newLine();
        writer.newLine();
    }

    /**
     * Indexes section. The query is built from nine fragments. Each row gives column 2 and column
     * 3 joined by '.', followed by column 1.
     */
    private void dumpIndexes() throws Exception
    {
        boolean zero = abortRequested != 0;

        try {
            writer.write(strings[1455]);
            writer.newLine();
            writer.newLine();

            if (bytesWritten >= limits[12]) {

                writer.write(strings[1452]);
                writer.newLine();
                writer.newLine();

                return;
            }
        } catch (Exception e) {
            throw e;
        }

        StringBuffer buffer = new StringBuffer(512);

        buffer.append(strings[1461]);
        buffer.append(strings[1447]);
        buffer.append(strings[1457]);
        buffer.append(strings[1456]);
        buffer.append(strings[1462]);
        buffer.append(strings[1460]);
        buffer.append(strings[1448]);
        buffer.append(strings[1453]);
        buffer.append(strings[1445]);

        ResultSet resultSet = statement.executeQuery(buffer.toString());

        buffer.delete(0, buffer.length());

        String string8 = strings[1450];
        String string6 = strings[1451];
        String string9 = strings[1454];
        String string7 = strings[1464];
        String string5 = strings[1463];
        String string4 = strings[1459];
        String string3 = strings[1446];
        boolean running = this.running;

        while (resultSet.next()) {
            if (string8 != null) {
                writer.newLine();

                buffer.delete(0, buffer.length());
                buffer.append(string8);
                buffer.append(':');
                buffer.append(string6);

                writer.write(buffer.toString());
                writer.newLine();

                string8 = null;
            }

            try {
                if (running) {
                    if (string9 != null) {
                        writer.write(string9);
                        writer.newLine();

                        string9 = null;
                    }

                    if (string7 != null) {
                        writer.write(string7);
                        writer.newLine();

                        string7 = null;
                    }

                    if (string5 != null) {
                        writer.write(string5);
                        writer.newLine();

                        string5 = null;
                    }

                    if (string4 != null) {
                        writer.write(string4);
                        writer.newLine();

                        string4 = null;
                    }

                    if (string3 != null) {
                        writer.write(string3);
                        writer.newLine();

                        string3 = null;
                    }

                    writer.newLine();

                    running = false;
                }
            } catch (Exception e) {
                throw e;
            }

            buffer.delete(0, buffer.length());

            buffer.append(strings[1465]);
            buffer.append(resultSet.getString(2));
            buffer.append('.');
            buffer.append(resultSet.getString(3));
            buffer.append(strings[1449]);
            buffer.append(resultSet.getLong(1));
            buffer.append(strings[1458]);

            countOne += 1L;

            writer.write(buffer.toString());
            writer.newLine();

            if (zero) {
                break;
            }
        }

        resultSet.close();

        writer.newLine();
        writer.newLine();
    }

    /**
     * Constraints section. Depending on column 5 and column 6, each row of the main query can
     * produce several kinds of line and may run further queries through queryStatement.
     */
    private void dumpConstraints() throws Exception
    {
        boolean zero = abortRequested != 0;

        try {
            writer.write(strings[401]);
            writer.newLine();
            writer.newLine();

            if (bytesWritten >= limits[13]) {
                writer.write(strings[391]);
                writer.newLine();
                writer.newLine();

                return;
            }
        } catch (Exception e) {
            throw e;
        }

        StringBuffer buffer = new StringBuffer(256);

        buffer.append(strings[379]);
        buffer.append(strings[406]);
        buffer.append(strings[404]);

        ResultSet resultSet = statement.executeQuery(buffer.toString());

        buffer.delete(0, buffer.length());

        String string4 = strings[380];
        String string1 = strings[397];
        // Null parts of the one-shot header block are skipped, so of this block's five slots only
        // string6 is ever written.
        String string2 = null;
        String string3 = null;
        String string8 = null;
        String string6 = strings[393];
        String string5 = null;
        boolean running = this.running;

        while (resultSet.next()) {
            // wasNull reports only on the last column read, so it must follow this getLong before
            // any other column is fetched. getLong alone returns 0 for NULL.
            long constraintId = resultSet.getLong(5);
            if (resultSet.wasNull()) {
                if (string4 != null) {
                    writer.newLine();

                    buffer.delete(0, buffer.length());
                    buffer.append(string4);
                    buffer.append(':');
                    buffer.append(string1);

                    writer.write(buffer.toString());
                    writer.newLine();

                    string4 = null;
                }

                try {
                    if (running) {
                        if (string2 != null) {
                            writer.write(string2);
                            writer.newLine();

                            string2 = null;
                        }

                        if (string3 != null) {
                            writer.write(string3);
                            writer.newLine();

                            string3 = null;
                        }

                        if (string8 != null) {
                            writer.write(string8);
                            writer.newLine();

                            string8 = null;
                        }

                        if (string6 != null) {
                            writer.write(string6);
                            writer.newLine();

                            string6 = null;
                        }

                        if (string5 != null) {
                            writer.write(string5);
                            writer.newLine();

                            string5 = null;
                        }

                        writer.newLine();

                        running = false;
                    }
                } catch (Exception e) {
                    throw e;
                }

                buffer.delete(0, buffer.length());

                buffer.append(strings[400]);
                buffer.append(resultSet.getLong(1));
                buffer.append(strings[398]);
                buffer.append(resultSet.getString(3));

                countTwo += 1L;

                writer.write(buffer.toString());
                writer.newLine();

                // Without an abort request, a row with null column 5 ends here. With one, the row
                // also goes through the column 6 checks below.
                if (!zero) {
                    continue;
                }
            }

            long referencedTableId = resultSet.getLong(6);
            // Captured straight away for the same reason as above, since any later get call
            // changes what wasNull reports.
            boolean referencedTableIdNull = resultSet.wasNull();

            // A NULL and a real 0 both read as 0L, so the null flag tells them apart. Only a real
            // 0 enters this branch.
            if ((referencedTableId == 0L) && !referencedTableIdNull) {

                buffer.delete(0, buffer.length());

                buffer.append(strings[384]);
                buffer.append(resultSet.getLong(1));

                // Runs on queryStatement so that resultSet stays open.
                ResultSet resultSet3 = queryStatement.executeQuery(buffer.toString());

                // Only the first row is read, and the query is expected to return at least one.
                resultSet3.next();

                long referencedColumnId = resultSet3.getLong(1);

                resultSet3.close();

                // A line is written only when constraintId differs from the value found and is not
                // 0xFFFFFL, which is exempt.
                if ((constraintId != referencedColumnId)
                        && (constraintId != 0xFFFFFL)) {
                    if (string4 != null) {
                        writer.newLine();

                        buffer.delete(0, buffer.length());
                        buffer.append(string4);
                        buffer.append(':');
                        buffer.append(string1);

                        writer.write(buffer.toString());
                        writer.newLine();

                        string4 = null;
                    }

                    try {
                        if (running) {
                            if (string2 != null) {
                                writer.write(string2);
                                writer.newLine();

                                string2 = null;
                            }

                            if (string3 != null) {
                                writer.write(string3);
                                writer.newLine();

                                string3 = null;
                            }

                            if (string8 != null) {
                                writer.write(string8);
                                writer.newLine();

                                string8 = null;
                            }

                            if (string6 != null) {
                                writer.write(string6);
                                writer.newLine();

                                string6 = null;
                            }

                            if (string5 != null) {
                                writer.write(string5);
                                writer.newLine();

                                string5 = null;
                            }

                            writer.newLine();

                            running = false;
                        }
                    } catch (Exception e) {
                        throw e;
                    }

                    buffer.delete(0, buffer.length());

                    buffer.append(strings[409]);
                    buffer.append(resultSet.getLong(1));
                    buffer.append(strings[399]);
                    buffer.append(resultSet.getString(3));
                    buffer.append(strings[381]);
                    buffer.append(constraintId);
                    buffer.append(strings[386]);
                    buffer.append(referencedColumnId);

                    countTwo += 1L;

                    writer.write(buffer.toString());
                    writer.newLine();
                }

                buffer.delete(0, buffer.length());

                buffer.append(strings[383]);
                buffer.append(strings[402]);
                buffer.append(resultSet.getLong(1));

                resultSet3 = queryStatement.executeQuery(buffer.toString());

                // A row from this query is reported when any of three checks fails: its column 2
                // differs from column 3 of the outer row, its column 5 differs from outer column
                // 2, or its column 4 is not 19. Each failing check then adds its own detail line
                // below.
                while (resultSet3.next()) {
                    try {
                        if (!resultSet3.getString(2).equals(resultSet.getString(3))
                                || (resultSet3.getInt(5) != resultSet.getInt(2))
                                || (resultSet3.getInt(4) != 19)) {
                            if (string4 != null) {
                                writer.newLine();

                                buffer.delete(0, buffer.length());
                                buffer.append(string4);
                                buffer.append(':');
                                buffer.append(string1);

                                writer.write(buffer.toString());
                                writer.newLine();

                                string4 = null;
                            }

                            try {
                                if (running) {
                                    if (string2 != null) {
                                        writer.write(string2);
                                        writer.newLine();

                                        string2 = null;
                                    }

                                    if (string3 != null) {
                                        writer.write(string3);
                                        writer.newLine();

                                        string3 = null;
                                    }

                                    if (string8 != null) {
                                        writer.write(string8);
                                        writer.newLine();

                                        string8 = null;
                                    }

                                    if (string6 != null) {
                                        writer.write(string6);
                                        writer.newLine();

                                        string6 = null;
                                    }

                                    if (string5 != null) {
                                        writer.write(string5);
                                        writer.newLine();

                                        string5 = null;
                                    }

                                    writer.newLine();

                                    running = false;
                                }
                            } catch (Exception e) {
                                throw e;
                            }

                            buffer.delete(0, buffer.length());

                            buffer.append(strings[407]);
                            buffer.append(strings[403]);
                            buffer.append(resultSet3.getLong(1));
                            buffer.append(strings[394]);
                            buffer.append(resultSet3.getInt(5));
                            buffer.append('.');
                            buffer.append(resultSet3.getString(2));
                            buffer.append(' ');
                            buffer.append(resultSet3.getString(3));

                            String generatedName;

                            writer.write(buffer.toString());
                            writer.newLine();

                            try {
                                generatedName = resultSet3.getString(2);
                                if (!generatedName.equals(
                                        resultSet.getString(3))) {
                                    buffer.delete(0, buffer.length());

                                    buffer.append(strings[385]);
                                    buffer.append(resultSet.getString(3));
                                    buffer.append(strings[392]);
                                    buffer.append(resultSet3.getString(2));
                                    buffer.append(strings[377]);

                                    writer.write(buffer.toString());
                                    writer.newLine();
                                }
                            } catch (Exception e) {
                                throw e;
                            }

                            try {
                                if (resultSet3.getInt(5) != resultSet.getInt(2)) {
                                    buffer.delete(0, buffer.length());

                                    buffer.append(strings[389]);
                                    buffer.append(resultSet.getInt(2));
                                    buffer.append(strings[390]);
                                    buffer.append(resultSet3.getInt(5));
                                    buffer.append(strings[408]);

                                    writer.write(buffer.toString());
                                    writer.newLine();
                                }
                            } catch (Exception e) {
                                throw e;
                            }

                            try {
                                if (resultSet3.getInt(4) != 19) {
                                    buffer.delete(0, buffer.length());

                                    buffer.append(strings[395]);
                                    buffer.append(resultSet3.getInt(4));
                                    buffer.append(strings[396]);

                                    writer.write(buffer.toString());
                                    writer.newLine();
                                }
                            } catch (Exception e) {
                                throw e;
                            }

                            countTwo += 1L;

                            // With an abort request, only the first reported row of this query is
                            // written.
                            if (zero) {
                                break;
                            }
                        }
                    } catch (Exception e) {
                        throw e;
                    }
                }

                resultSet3.close();

                // Column 6 cannot be both 0 and 2, so continuing here skips only a check that
                // could not match.
                if (!zero) {
                    continue;
                }
            }

            // Every row of this query is compared with constraintId, with the same 0xFFFFFL
            // exemption as above.
            if ((referencedTableId == 2) && !referencedTableIdNull) {
                buffer.delete(0, buffer.length());

                buffer.append(strings[387]);
                buffer.append(resultSet.getLong(1));

                ResultSet resultSet3 = queryStatement.executeQuery(buffer.toString());

                while (resultSet3.next()) {
                    if ((constraintId != resultSet3.getLong(1))
                            && (constraintId != 0xFFFFFL)) {
                        if (string4 != null) {
                            writer.write(string4);
                            writer.newLine();

                            string4 = null;
                        }

                        try {
                            if (running) {
                                if (string2 != null) {
                                    writer.write(string2);
                                    writer.newLine();

                                    string2 = null;
                                }

                                if (string3 != null) {
                                    writer.write(string3);
                                    writer.newLine();

                                    string3 = null;
                                }

                                if (string8 != null) {
                                    writer.write(string8);
                                    writer.newLine();

                                    string8 = null;
                                }

                                if (string6 != null) {
                                    writer.write(string6);
                                    writer.newLine();

                                    string6 = null;
                                }

                                if (string5 != null) {
                                    writer.write(string5);
                                    writer.newLine();

                                    string5 = null;
                                }

                                writer.newLine();

                                running = false;
                            }
                        } catch (Exception e) {
                            throw e;
                        }

                        buffer.delete(0, buffer.length());

                        buffer.append(strings[378]);
                        buffer.append(resultSet.getLong(1));
                        buffer.append(strings[405]);
                        buffer.append(resultSet.getString(3));
                        buffer.append(strings[382]);
                        buffer.append(constraintId);
                        buffer.append(strings[388]);
                        buffer.append(resultSet3.getLong(1));

                        countTwo += 1L;

                        writer.write(buffer.toString());
                        writer.newLine();

                        if (zero) {
                            break;
                        }
                    }
                }

                resultSet3.close();

                // The outer loop breaks only here. With an abort request it keeps going until it
                // reaches a row whose column 6 is a non-null 2.
                if (zero) {
                    break;
                }
            }
        }

        resultSet.close();

        writer.newLine();
        writer.newLine();
    }

    /**
     * Sequences section. It writes the title, runs the query and reads through its rows, but
     * writes no data lines and leaves both counters unchanged. abortRequested is not read here.
     */
    private void dumpSequences() throws Exception
    {
        try {
            writer.write(strings[24]);
            writer.newLine();
            writer.newLine();

            if (bytesWritten >= limits[14]) {

                writer.write(strings[25]);
                writer.newLine();
                writer.newLine();

                return;
            }
        } catch (Exception e) {
            throw e;
        }

        StringBuffer buffer = new StringBuffer(256);

        buffer.append(strings[23]);
        buffer.append(strings[26]);
        buffer.append(strings[22]);

        ResultSet resultSet = statement.executeQuery(buffer.toString());

        try {
            // rows are read but nothing is written for them
            while (resultSet.next()) {
                ;
            }
        } catch (Exception e) {
            throw e;
        }

        resultSet.close();

        writer.newLine();
        writer.newLine();
    }

    /**
     * Triggers section, with the same shape as dumpSequences. It uses limits[15] and writes no
     * data lines.
     */
    private void dumpTriggers() throws Exception
    {
        try {
            writer.write(strings[629]);
            writer.newLine();
            writer.newLine();

            if (bytesWritten >= limits[15]) {
                writer.write(strings[627]);
                writer.newLine();
                writer.newLine();

                return;
            }
        } catch (Exception e) {
            throw e;
        }

        StringBuffer buffer = new StringBuffer(128);

        buffer.append(strings[631]);
        buffer.append(strings[630]);
        buffer.append(strings[628]);

        ResultSet resultSet = statement.executeQuery(buffer.toString());

        try {
            // rows are read but nothing is written for them
            while (resultSet.next()) {
                ;
            }
        } catch (Exception e) {
            throw e;
        }

        resultSet.close();

        writer.newLine();
        writer.newLine();
    }

}
