import java.io.BufferedWriter;
import java.sql.ResultSet;
import java.sql.Statement;

/**
 * This class dumps the database, one section at a time
 *
 */
public class DatabaseDumper
{

    /**
     * Limit (in bytes) for each section.
     */
    private long[] limits;

    /**
     * Statement used to generate dump
     */
    private Statement statement;

    /**
     * Second statement for queries
     */
    private Statement queryStatement;

    /**
     * Number of bytes written so far
     */
    private long bytesWritten;

    /**
     * Writer to use for export
     */
    private BufferedWriter writer;

    /**
     * Static strings
     */
    private static final String[] strings;

    /**
     * Dump section 16
     * @throws Exception
     */
    private void exportSection16() throws Exception
    {
        // The index is both the section number and the slot read from limits, so limits needs at
        // least 17 entries here. A shorter array throws ArrayIndexOutOfBoundsException at the
        // check below, after the header has already been written.
        int index = 16;

        try
        {
            // The header is written before the limit check, so it appears in the output whether or
            // not the section's query runs. Writer failures surface from this method as
            // IOException.
            writer.write(strings[601]);
            writer.newLine();
            writer.newLine();

            // The comparison is inclusive. With a limit of 1000 and exactly 1000 bytes counted,
            // the section is skipped. Nothing in this method changes bytesWritten, so the test
            // uses the count held when the section starts.
            if (bytesWritten >= limits[index])
            {
                // On the skip path the alternative text stands in for the section body, and no
                // query is sent to the database.
                writer.write(strings[602]);
                writer.newLine();
                writer.newLine();
                // Returning here still leaves header, two line breaks, alternative text and two
                // more line breaks. A skipped section therefore keeps the same blank-line spacing
                // as one that ran its query.
                return; // Exit method
            }
        }

        catch (Exception e)
        {
            throw e;
        }

        // The capacity is only a starting size; StringBuffer grows if the joined fragments are
        // longer.
        StringBuffer queryString = new StringBuffer(256);
        // Fragments are joined in the listed order with no separator between them. Reordering,
        // dropping or adding one changes the SQL text that is sent.
        queryString.append(strings[600]);
        queryString.append(strings[603]);
        // This runs on statement, not queryStatement. A JDBC Statement keeps at most one open
        // result set, and executing it again closes the previous one. So this result set has to be
        // done with before statement runs another query.
        ResultSet resultSet = statement.executeQuery(queryString.toString());

        // An empty result leaves the loop at once; the section still ends with the two line breaks
        // below.
        try
        {
            // Rows are read through without being written
            while (resultSet.next())
            {
            }
        }

        catch (Exception e)
        {
            throw e;
        }

        // Closing releases the cursor before the next section reuses statement for its own query.
        resultSet.close();
        // Two line breaks end every section, matching the skip path, so sections are separated by
        // a blank line.
        writer.newLine();
        writer.newLine();
    }

    /**
     * Dump section 17
     * @throws Exception
     */
    private void exportSection17() throws Exception
    {
        // Same layout as section 16 with slot 17: header first, inclusive limit check, then a
        // query built from four fragments.
        int index = 17;

        try
        {
            // Written before the check, so it is present in both outcomes.
            writer.write(strings[684]);
            writer.newLine();
            writer.newLine();

            // Skips when the running count has reached or passed limits[17]; limits must have at
            // least 18 entries.
            if (bytesWritten >= limits[index])
            {
                writer.write(strings[687]);
                writer.newLine();
                writer.newLine();
                return; // Exit method
            }
        }

        catch (Exception e)
        {
            throw e;
        }

        // Four fragments are joined in the order listed. The index order 686, 685, 682, 683 is
        // deliberate as written and must not be sorted.
        StringBuffer queryString = new StringBuffer(256);
        queryString.append(strings[686]);
        queryString.append(strings[685]);
        queryString.append(strings[682]);
        queryString.append(strings[683]);
        ResultSet resultSet = statement.executeQuery(queryString.toString());

        try
        {
            // Rows are read through without being written
            while (resultSet.next())
            {
            }
        }

        catch (Exception e)
        {
            throw e;
        }

        resultSet.close();
        writer.newLine();
        writer.newLine();
    }

    /**
     * Dump section 18
     * @throws Exception
     */
    private void exportSection18() throws Exception
    {
        // Slot 18; limits must have at least 19 entries.
        int index = 18;

        try
        {
            writer.write(strings[518]);
            writer.newLine();
            writer.newLine();

            if (bytesWritten >= limits[index])
            {
                writer.write(strings[516]);
                writer.newLine();
                writer.newLine();
                return; // Exit method
            }
        }

        catch (Exception e)
        {
            throw e;
        }

        // Four fragments are expected to fit the larger starting size of 512; longer text still
        // grows the buffer.
        StringBuffer queryString = new StringBuffer(512);
        queryString.append(strings[514]);
        queryString.append(strings[517]);
        queryString.append(strings[519]);
        queryString.append(strings[515]);
        ResultSet resultSet = statement.executeQuery(queryString.toString());
        // The query text was already copied into an immutable String by toString. Clearing the
        // buffer therefore has no effect on the query that ran, and nothing reads the buffer
        // afterwards.
        queryString.delete(0, queryString.length());

        try
        {
            // Rows are read through without being written
            while (resultSet.next())
            {
            }
        }

        catch (Exception e)
        {
            throw e;
        }

        resultSet.close();
        writer.newLine();
        writer.newLine();
    }

    /**
     * Dump section 19
     * @throws Exception
     */
    private void exportSection19() throws Exception
    {
        // Slot 19; limits must have at least 20 entries.
        int index = 19;

        try
        {
            writer.write(strings[618]);
            writer.newLine();
            writer.newLine();

            if (bytesWritten >= limits[index])
            {
                writer.write(strings[620]);
                writer.newLine();
                writer.newLine();
                return; // Exit method
            }
        }

        catch (Exception e)
        {
            throw e;
        }

        // Two fragments are joined, the second index lower than the first; the order written is
        // the order sent.
        StringBuffer queryString = new StringBuffer(128);
        queryString.append(strings[619]);
        queryString.append(strings[617]);
        ResultSet resultSet = statement.executeQuery(queryString.toString());

        try
        {
            // Rows are read through without being written
            while (resultSet.next())
            {
            }
        }

        catch (Exception e)
        {
            throw e;
        }

        resultSet.close();
        writer.newLine();
        writer.newLine();
    }

    /**
     * Dump section 20
     * @throws Exception
     */
    private void exportSection20() throws Exception
    {
        // Slot 20; limits must have at least 21 entries.
        int index = 20;

        try
        {
            writer.write(strings[528]);
            writer.newLine();
            writer.newLine();

            if (bytesWritten >= limits[index])
            {
                writer.write(strings[526]);
                writer.newLine();
                writer.newLine();
                return; // Exit method
            }
        }

        catch (Exception e)
        {
            throw e;
        }

        StringBuffer queryString = new StringBuffer(128);
        queryString.append(strings[525]);
        queryString.append(strings[527]);
        ResultSet resultSet = statement.executeQuery(queryString.toString());

        try
        {
            // Rows are read through without being written
            while (resultSet.next())
            {
            }
        }

        catch (Exception e)
        {
            throw e;
        }

        resultSet.close();
        writer.newLine();
        writer.newLine();
    }

    /**
     * Dump section 21
     * @throws Exception
     */
    private void exportSection21() throws Exception
    {
        // Slot 21; limits must have at least 22 entries.
        int index = 21;

        try
        {
            writer.write(strings[465]);
            writer.newLine();
            writer.newLine();

            if (bytesWritten >= limits[index])
            {
                writer.write(strings[463]);
                writer.newLine();
                writer.newLine();
                return; // Exit method
            }
        }

        catch (Exception e)
        {
            throw e;
        }

        // Four fragments in the order 468, 466, 467, 464.
        StringBuffer queryString = new StringBuffer(256);
        queryString.append(strings[468]);
        queryString.append(strings[466]);
        queryString.append(strings[467]);
        queryString.append(strings[464]);
        ResultSet resultSet = statement.executeQuery(queryString.toString());

        try
        {
            // Rows are read through without being written
            while (resultSet.next())
            {
            }
        }

        catch (Exception e)
        {
            throw e;
        }

        resultSet.close();
        writer.newLine();
        writer.newLine();
    }

    /**
     * Dump section 22
     * @throws Exception
     */
    private void exportSection22() throws Exception
    {
        // Slot 22; limits must have at least 23 entries.
        int index = 22;

        try
        {
            writer.write(strings[489]);
            writer.newLine();
            writer.newLine();

            if (bytesWritten >= limits[index])
            {
                writer.write(strings[488]);
                writer.newLine();
                writer.newLine();
                return; // Exit method
            }
        }

        catch (Exception e)
        {
            throw e;
        }

        StringBuffer queryString = new StringBuffer(256);
        queryString.append(strings[487]);
        queryString.append(strings[486]);
        queryString.append(strings[490]);
        ResultSet resultSet = statement.executeQuery(queryString.toString());

        try
        {
            // Rows are read through without being written
            while (resultSet.next())
            {
            }
        }

        catch (Exception e)
        {
            throw e;
        }

        resultSet.close();
        writer.newLine();
        writer.newLine();
    }

    /**
     * Dump section 23
     * @throws Exception
     */
    private void exportSection23() throws Exception
    {
        // Slot 23; limits must have at least 24 entries.
        int index = 23;

        try
        {
            writer.write(strings[471]);
            writer.newLine();
            writer.newLine();

            if (bytesWritten >= limits[index])
            {
                writer.write(strings[469]);
                writer.newLine();
                writer.newLine();
                return; // Exit method
            }
        }

        catch (Exception e)
        {
            throw e;
        }

        StringBuffer queryString = new StringBuffer(256);
        queryString.append(strings[472]);
        queryString.append(strings[470]);
        ResultSet resultSet = statement.executeQuery(queryString.toString());

        try
        {
            // Rows are read through without being written
            while (resultSet.next())
            {
            }
        }

        catch (Exception e)
        {
            throw e;
        }

        resultSet.close();
        writer.newLine();
        writer.newLine();
    }

    /**
     * Dump section 24
     * @throws Exception
     */
    private void exportSection24() throws Exception
    {
        // Slot 24; limits must have at least 25 entries.
        int index = 24;

        try
        {
            writer.write(strings[649]);
            writer.newLine();
            writer.newLine();

            if (bytesWritten >= limits[index])
            {
                writer.write(strings[651]);
                writer.newLine();
                writer.newLine();
                return; // Exit method
            }
        }

        catch (Exception e)
        {
            throw e;
        }

        StringBuffer queryString = new StringBuffer(256);
        queryString.append(strings[652]);
        queryString.append(strings[650]);
        queryString.append(strings[653]);
        ResultSet resultSet = statement.executeQuery(queryString.toString());

        try
        {
            // Rows are read through without being written
            while (resultSet.next())
            {
            }
        }

        catch (Exception e)
        {
            throw e;
        }

        resultSet.close();
        writer.newLine();
        writer.newLine();
    }

    /**
     * Dump section 25
     * @throws Exception
     */
    private void exportSection25() throws Exception
    {
        // Slot 25; limits must have at least 26 entries.
        int index = 25;

        try
        {
            writer.write(strings[539]);
            writer.newLine();
            writer.newLine();

            if (bytesWritten >= limits[index])
            {
                writer.write(strings[540]);
                writer.newLine();
                writer.newLine();
                return; // Exit method
            }
        }

        catch (Exception e)
        {
            throw e;
        }

        StringBuffer queryString = new StringBuffer(256);
        queryString.append(strings[541]);
        queryString.append(strings[538]);
        queryString.append(strings[542]);
        ResultSet resultSet = statement.executeQuery(queryString.toString());

        try
        {
            // Rows are read through without being written
            while (resultSet.next())
            {
            }
        }

        catch (Exception e)
        {
            throw e;
        }

        resultSet.close();
        writer.newLine();
        writer.newLine();
    }

    /**
     * Dump section 26
     * @throws Exception
     */
    private void exportSection26() throws Exception
    {
        // Slot 26; limits must have at least 27 entries.
        int index = 26;

        try
        {
            writer.write(strings[440]);
            writer.newLine();
            writer.newLine();

            if (bytesWritten >= limits[index])
            {
                writer.write(strings[441]);
                writer.newLine();
                writer.newLine();
                return; // Exit method
            }
        }

        catch (Exception e)
        {
            throw e;
        }

        StringBuffer queryString = new StringBuffer(256);
        queryString.append(strings[443]);
        queryString.append(strings[442]);
        queryString.append(strings[444]);
        ResultSet resultSet = statement.executeQuery(queryString.toString());

        try
        {
            // Rows are read through without being written
            while (resultSet.next())
            {
            }
        }

        catch (Exception e)
        {
            throw e;
        }

        resultSet.close();
        writer.newLine();
        writer.newLine();
    }

    /**
     * Dump section 27
     * @throws Exception
     */
    private void exportSection27() throws Exception
    {
        // Slot 27; limits must have at least 28 entries.
        int index = 27;

        try
        {
            writer.write(strings[563]);
            writer.newLine();
            writer.newLine();

            if (bytesWritten >= limits[index])
            {
                writer.write(strings[564]);
                writer.newLine();
                writer.newLine();
                return; // Exit method
            }
        }

        catch (Exception e)
        {
            throw e;
        }

        StringBuffer queryString = new StringBuffer(256);
        queryString.append(strings[561]);
        queryString.append(strings[565]);
        queryString.append(strings[562]);
        ResultSet resultSet = statement.executeQuery(queryString.toString());

        try
        {
            // Rows are read through without being written
            while (resultSet.next())
            {
            }
        }

        catch (Exception e)
        {
            throw e;
        }

        resultSet.close();
        writer.newLine();
        writer.newLine();
    }

    /**
     * Dump section 28
     * @throws Exception
     */
    private void exportSection28() throws Exception
    {
        // Slot 28; limits must have at least 29 entries.
        int index = 28;

        try
        {
            writer.write(strings[369]);
            writer.newLine();
            writer.newLine();

            if (bytesWritten >= limits[index])
            {
                writer.write(strings[368]);
                writer.newLine();
                writer.newLine();
                return; // Exit method
            }
        }

        catch (Exception e)
        {
            throw e;
        }

        StringBuffer queryString = new StringBuffer(256);
        queryString.append(strings[370]);
        queryString.append(strings[367]);
        queryString.append(strings[366]);
        ResultSet resultSet = statement.executeQuery(queryString.toString());

        try
        {
            // Rows are read through without being written
            while (resultSet.next())
            {
            }
        }

        catch (Exception e)
        {
            throw e;
        }

        resultSet.close();
        writer.newLine();
        writer.newLine();
    }

    /**
     * Dump section 29
     * @throws Exception
     */
    private void exportSection29() throws Exception
    {
        // Slot 29; limits must have at least 30 entries. Indices up to 1484 are read here, so
        // strings must hold at least 1485 entries or this section fails with
        // ArrayIndexOutOfBoundsException.
        int index = 29;

        try
        {
            // Header first, as in every section, so a failed or skipped query still leaves this
            // text in the output.
            writer.write(strings[1482]);
            writer.newLine();
            writer.newLine();

            if (bytesWritten >= limits[index])
            {
                writer.write(strings[1475]);
                writer.newLine();
                writer.newLine();
                return; // Exit method
            }
        }

        catch (Exception e)
        {
            throw e;
        }

        // Fourteen fragments, the longest query in this part of the class. The starting size of
        // 512 is a hint and the buffer grows past it if needed.
        StringBuffer queryString = new StringBuffer(512);
        // The listed order, not the numeric order of the indices, defines the SQL text. Moving any
        // one of these fourteen lines changes the query.
        queryString.append(strings[1480]);
        queryString.append(strings[1469]);
        queryString.append(strings[1481]);
        queryString.append(strings[1473]);
        queryString.append(strings[1472]);
        queryString.append(strings[1484]);
        queryString.append(strings[1471]);
        queryString.append(strings[1476]);
        queryString.append(strings[1470]);
        queryString.append(strings[1479]);
        queryString.append(strings[1478]);
        queryString.append(strings[1477]);
        queryString.append(strings[1483]);
        queryString.append(strings[1474]);
        ResultSet resultSet = statement.executeQuery(queryString.toString());

        try
        {
            // Rows are read through without being written
            while (resultSet.next())
            {
            }
        }

        catch (Exception e)
        {
            throw e;
        }

        resultSet.close();
        writer.newLine();
        writer.newLine();
    }

    /**
     * Dump section 30
     * @throws Exception
     */
    private void exportSection30() throws Exception
    {
        // Slot 30; limits must have at least 31 entries.
        int index = 30;

        try
        {
            writer.write(strings[353]);
            writer.newLine();
            writer.newLine();

            if (bytesWritten >= limits[index])
            {
                writer.write(strings[354]);
                writer.newLine();
                writer.newLine();
                return; // Exit method
            }
        }

        catch (Exception e)
        {
            throw e;
        }

        // A single fragment forms the whole query.
        StringBuffer queryString = new StringBuffer(128);
        queryString.append(strings[352]);
        ResultSet resultSet = statement.executeQuery(queryString.toString());

        try
        {
            // Rows are read through without being written
            while (resultSet.next())
            {
            }
        }

        catch (Exception e)
        {
            throw e;
        }

        resultSet.close();
        writer.newLine();
        writer.newLine();
    }

    /**
     * Dump section 31
     * @throws Exception
     */
    private void exportSection31() throws Exception
    {
        // Slot 31; limits must have at least 32 entries.
        int index = 31;

        try
        {
            writer.write(strings[483]);
            writer.newLine();
            writer.newLine();

            if (bytesWritten >= limits[index])
            {
                writer.write(strings[484]);
                writer.newLine();
                writer.newLine();
                return; // Exit method
            }
        }

        catch (Exception e)
        {
            throw e;
        }

        // Eleven fragments joined in the listed order; the indices 473 to 485 are used out of
        // sequence on purpose as written.
        StringBuffer queryString = new StringBuffer(256);
        queryString.append(strings[482]);
        queryString.append(strings[475]);
        queryString.append(strings[473]);
        queryString.append(strings[477]);
        queryString.append(strings[478]);
        queryString.append(strings[485]);
        queryString.append(strings[479]);
        queryString.append(strings[480]);
        queryString.append(strings[474]);
        queryString.append(strings[476]);
        queryString.append(strings[481]);
        ResultSet resultSet = statement.executeQuery(queryString.toString());

        try
        {
            // Rows are read through without being written
            while (resultSet.next())
            {
            }
        }

        catch (Exception e)
        {
            throw e;
        }

        resultSet.close();
        writer.newLine();
        writer.newLine();
    }

    /**
     * Dump section 32
     * @throws Exception
     */
    private void exportSection32() throws Exception
    {
        // Slot 32; limits must have at least 33 entries. Indices up to 1468 require strings to
        // hold at least 1469 entries.
        int index = 32;

        try
        {
            writer.write(strings[1467]);
            writer.newLine();
            writer.newLine();

            if (bytesWritten >= limits[index])
            {
                writer.write(strings[1466]);
                writer.newLine();
                writer.newLine();
                return; // Exit method
            }
        }

        catch (Exception e)
        {
            throw e;
        }

        // The smallest starting size in the class, for a single fragment; a longer fragment only
        // grows the buffer.
        StringBuffer queryString = new StringBuffer(64);
        queryString.append(strings[1468]);
        ResultSet resultSet = statement.executeQuery(queryString.toString());

        try
        {
            // Rows are read through without being written
            while (resultSet.next())
            {
            }
        }

        catch (Exception e)
        {
            throw e;
        }

        resultSet.close();
        writer.newLine();
        writer.newLine();
    }

    /**
     * Dump section 33
     * @throws Exception
     */
    private void exportSection33() throws Exception
    {
        // Slot 33; limits must have at least 34 entries.
        int index = 33;

        try
        {
            writer.write(strings[531]);
            writer.newLine();
            writer.newLine();

            if (bytesWritten >= limits[index])
            {
                writer.write(strings[529]);
                writer.newLine();
                writer.newLine();
                return; // Exit method
            }
        }

        catch (Exception e)
        {
            throw e;
        }

        // Seven fragments joined in the order 533, 534, 536, 530, 535, 537, 532.
        StringBuffer queryString = new StringBuffer(256);
        queryString.append(strings[533]);
        queryString.append(strings[534]);
        queryString.append(strings[536]);
        queryString.append(strings[530]);
        queryString.append(strings[535]);
        queryString.append(strings[537]);
        queryString.append(strings[532]);
        ResultSet resultSet = statement.executeQuery(queryString.toString());

        try
        {
            // Rows are read through without being written
            while (resultSet.next())
            {
            }
        }

        catch (Exception e)
        {
            throw e;
        }

        resultSet.close();
        writer.newLine();
        writer.newLine();
    }

    /**
     * Dump section 34
     * @throws Exception
     */
    private void exportSection34() throws Exception
    {
        // Slot 34; limits must have at least 35 entries.
        int index = 34;

        try
        {
            writer.write(strings[634]);
            writer.newLine();
            writer.newLine();

            if (bytesWritten >= limits[index])
            {
                writer.write(strings[633]);
                writer.newLine();
                writer.newLine();
                return; // Exit method
            }
        }

        catch (Exception e)
        {
            throw e;
        }

        StringBuffer queryString = new StringBuffer(128);
        queryString.append(strings[636]);
        queryString.append(strings[637]);
        queryString.append(strings[632]);
        queryString.append(strings[635]);
        ResultSet resultSet = statement.executeQuery(queryString.toString());

        try
        {
            // Rows are read through without being written
            while (resultSet.next())
            {
            }
        }

        catch (Exception e)
        {
            throw e;
        }

        resultSet.close();
        writer.newLine();
        writer.newLine();
    }

    /**
     * Dump section 35
     * @throws Exception
     */
    private void exportSection35() throws Exception
    {
        // Slot 35; limits must have at least 36 entries.
        int index = 35;

        try
        {
            writer.write(strings[688]);
            writer.newLine();
            writer.newLine();

            if (bytesWritten >= limits[index])
            {
                writer.write(strings[690]);
                writer.newLine();
                writer.newLine();
                return; // Exit method
            }
        }

        catch (Exception e)
        {
            throw e;
        }

        StringBuffer queryString = new StringBuffer(128);
        queryString.append(strings[689]);
        ResultSet resultSet = statement.executeQuery(queryString.toString());

        try
        {
            // Rows are read through without being written
            while (resultSet.next())
            {
            }
        }

        catch (Exception e)
        {
            throw e;
        }

        resultSet.close();
        writer.newLine();
        writer.newLine();
    }

    /**
     * Dump section 36
     * @throws Exception
     */
    private void exportSection36() throws Exception
    {
        // Slot 36; limits must have at least 37 entries.
        int index = 36;

        try
        {
            writer.write(strings[456]);
            writer.newLine();
            writer.newLine();

            if (bytesWritten >= limits[index])
            {
                writer.write(strings[455]);
                writer.newLine();
                writer.newLine();
                return; // Exit method
            }
        }

        catch (Exception e)
        {
            throw e;
        }

        StringBuffer queryString = new StringBuffer(128);
        queryString.append(strings[457]);
        ResultSet resultSet = statement.executeQuery(queryString.toString());

        try
        {
            // Rows are read through without being written
            while (resultSet.next())
            {
            }
        }

        catch (Exception e)
        {
            throw e;
        }

        resultSet.close();
        writer.newLine();
        writer.newLine();
    }

    /**
     * Dump section 37
     * @throws Exception
     */
    private void exportSection37() throws Exception
    {
        // Slot 37; limits must have at least 38 entries.
        int index = 37;

        try
        {
            writer.write(strings[361]);
            writer.newLine();
            writer.newLine();

            if (bytesWritten >= limits[index])
            {
                writer.write(strings[362]);
                writer.newLine();
                writer.newLine();
                return; // Exit method
            }
        }

        catch (Exception e)
        {
            throw e;
        }

        StringBuffer queryString = new StringBuffer(128);
        queryString.append(strings[363]);
        queryString.append(strings[365]);
        queryString.append(strings[364]);
        ResultSet resultSet = statement.executeQuery(queryString.toString());
        // Clearing after toString leaves the executed query unaffected, since the String passed to
        // executeQuery is separate from the buffer.
        queryString.delete(0, queryString.length());

        try
        {
            // Rows are read through without being written
            while (resultSet.next())
            {
            }
        }

        catch (Exception e)
        {
            throw e;
        }

        resultSet.close();
        writer.newLine();
        writer.newLine();
    }

    /**
     * Dump section 38
     * @throws Exception
     */
    private void exportSection38() throws Exception
    {
        // Slot 38; limits must have at least 39 entries.
        int index = 38;

        try
        {
            writer.write(strings[233]);
            writer.newLine();
            writer.newLine();

            if (bytesWritten >= limits[index])
            {
                writer.write(strings[232]);
                writer.newLine();
                writer.newLine();
                return; // Exit method
            }
        }

        catch (Exception e)
        {
            throw e;
        }

        StringBuffer queryString = new StringBuffer(128);
        queryString.append(strings[231]);
        queryString.append(strings[234]);
        queryString.append(strings[230]);
        ResultSet resultSet = statement.executeQuery(queryString.toString());
        queryString.delete(0, queryString.length());

        try
        {
            // Rows are read through without being written
            while (resultSet.next())
            {
            }
        }

        catch (Exception e)
        {
            throw e;
        }

        resultSet.close();
        writer.newLine();
        writer.newLine();
    }

    /**
     * Dump section 39
     * @throws Exception
     */
    private void exportSection39() throws Exception
    {
        // Slot 39; limits must have at least 40 entries.
        int index = 39;

        try
        {
            writer.write(strings[226]);
            writer.newLine();
            writer.newLine();

            if (bytesWritten >= limits[index])
            {
                writer.write(strings[225]);
                writer.newLine();
                writer.newLine();
                return; // Exit method
            }
        }

        catch (Exception e)
        {
            throw e;
        }

        StringBuffer queryString = new StringBuffer(128);
        queryString.append(strings[229]);
        queryString.append(strings[227]);
        queryString.append(strings[228]);
        ResultSet resultSet = statement.executeQuery(queryString.toString());
        queryString.delete(0, queryString.length());

        try
        {
            // Rows are read through without being written
            while (resultSet.next())
            {
            }
        }

        catch (Exception e)
        {
            throw e;
        }

        resultSet.close();
        writer.newLine();
        writer.newLine();
    }

    /**
     * Dump section 40
     * @throws Exception
     */
    private void exportSection40() throws Exception
    {
        // Slot 40; limits must have at least 41 entries.
        int index = 40;

        try
        {
            writer.write(strings[449]);
            writer.newLine();
            writer.newLine();

            if (bytesWritten >= limits[index])
            {
                // The skip text index 453 falls between the query fragments 452 and 454, so the
                // header and skip strings are not a separate block of indices.
                writer.write(strings[453]);
                writer.newLine();
                writer.newLine();
                return; // Exit method
            }
        }

        catch (Exception e)
        {
            throw e;
        }

        StringBuffer queryString = new StringBuffer(128);
        queryString.append(strings[450]);
        queryString.append(strings[451]);
        queryString.append(strings[452]);
        queryString.append(strings[454]);
        ResultSet resultSet = statement.executeQuery(queryString.toString());
        queryString.delete(0, queryString.length());

        try
        {
            // Rows are read through without being written
            while (resultSet.next())
            {
            }
        }

        catch (Exception e)
        {
            throw e;
        }

        resultSet.close();
        writer.newLine();
        writer.newLine();
    }

    /**
     * Dump section 41
     * @throws Exception
     */
    private void exportSection41() throws Exception
    {
        // Slot 41; limits must have at least 42 entries. This section reads the first five entries
        // of strings.
        int index = 41;

        try
        {
            writer.write(strings[2]);
            writer.newLine();
            writer.newLine();

            if (bytesWritten >= limits[index])
            {
                writer.write(strings[1]);
                writer.newLine();
                writer.newLine();
                return; // Exit method
            }
        }

        catch (Exception e)
        {
            throw e;
        }

        StringBuffer queryString = new StringBuffer(256);
        // Three fragments in the order 0, 4, 3; swapping the last two changes the SQL text.
        queryString.append(strings[0]);
        queryString.append(strings[4]);
        queryString.append(strings[3]);
        ResultSet resultSet = statement.executeQuery(queryString.toString());
        queryString.delete(0, queryString.length());

        try
        {
            // Rows are read through without being written
            while (resultSet.next())
            {
            }
        }

        catch (Exception e)
        {
            throw e;
        }

        resultSet.close();
        writer.newLine();
        writer.newLine();
    }

    /**
     * Dump section 42
     * @throws Exception
     */
    private void exportSection42() throws Exception
    {
        // Slot 42; limits must have at least 43 entries.
        int index = 42;

        try
        {
            writer.write(strings[577]);
            writer.newLine();
            writer.newLine();

            if (bytesWritten >= limits[index])
            {
                writer.write(strings[573]);
                writer.newLine();
                writer.newLine();
                return; // Exit method
            }
        }

        catch (Exception e)
        {
            throw e;
        }

        // Seven fragments, with a starting size of 512.
        StringBuffer queryString = new StringBuffer(512);
        queryString.append(strings[575]);
        queryString.append(strings[576]);
        queryString.append(strings[574]);
        queryString.append(strings[570]);
        queryString.append(strings[571]);
        queryString.append(strings[572]);
        queryString.append(strings[578]);
        ResultSet resultSet = statement.executeQuery(queryString.toString());
        queryString.delete(0, queryString.length());

        try
        {
            // Rows are read through without being written
            while (resultSet.next())
            {
            }
        }

        catch (Exception e)
        {
            throw e;
        }

        resultSet.close();
        writer.newLine();
        writer.newLine();
    }

    /**
     * Dump section 43
     * @throws Exception
     */
    private void exportSection43() throws Exception
    {
        // Slot 43; limits must have at least 44 entries.
        int index = 43;

        try
        {
            writer.write(strings[372]);
            writer.newLine();
            writer.newLine();

            if (bytesWritten >= limits[index])
            {
                writer.write(strings[373]);
                writer.newLine();
                writer.newLine();
                return; // Exit method
            }
        }

        catch (Exception e)
        {
            throw e;
        }

        StringBuffer queryString = new StringBuffer(128);
        queryString.append(strings[376]);
        queryString.append(strings[374]);
        queryString.append(strings[371]);
        queryString.append(strings[375]);
        ResultSet resultSet = statement.executeQuery(queryString.toString());
        queryString.delete(0, queryString.length());

        try
        {
            // Rows are read through without being written
            while (resultSet.next())
            {
            }
        }

        catch (Exception e)
        {
            throw e;
        }

        resultSet.close();
        writer.newLine();
        writer.newLine();
    }

    /**
     * Dump section 44
     * @throws Exception
     */
    private void exportSection44() throws Exception
    {
        // Slot 44; limits must have at least 45 entries.
        int index = 44;

        try
        {
            writer.write(strings[676]);
            writer.newLine();
            writer.newLine();

            if (bytesWritten >= limits[index])
            {
                writer.write(strings[677]);
                writer.newLine();
                writer.newLine();
                return; // Exit method
            }
        }

        catch (Exception e)
        {
            throw e;
        }

        // Five fragments in the order 680, 679, 678, 675, 681.
        StringBuffer queryString = new StringBuffer(256);
        queryString.append(strings[680]);
        queryString.append(strings[679]);
        queryString.append(strings[678]);
        queryString.append(strings[675]);
        queryString.append(strings[681]);
        ResultSet resultSet = statement.executeQuery(queryString.toString());
        queryString.delete(0, queryString.length());

        try
        {
            // Rows are read through without being written
            while (resultSet.next())
            {
            }
        }

        catch (Exception e)
        {
            throw e;
        }

        resultSet.close();
        writer.newLine();
        writer.newLine();
    }

    /**
     * Dump section 45
     * @throws Exception
     */
    private void exportSection45() throws Exception
    {
        // Slot 45; limits must have at least 46 entries. Index 1444 requires strings to hold at
        // least 1445 entries.
        int index = 45;

        try
        {
            writer.write(strings[1444]);
            writer.newLine();
            writer.newLine();

            if (bytesWritten >= limits[index])
            {
                writer.write(strings[1443]);
                writer.newLine();
                writer.newLine();
                return; // Exit method
            }
        }

        catch (Exception e)
        {
            throw e;
        }

        StringBuffer queryString = new StringBuffer(128);
        queryString.append(strings[1442]);
        ResultSet resultSet = statement.executeQuery(queryString.toString());
        queryString.delete(0, queryString.length());

        try
        {
            // Rows are read through without being written
            while (resultSet.next())
            {
            }
        }

        catch (Exception e)
        {
            throw e;
        }

        resultSet.close();
        writer.newLine();
        writer.newLine();
    }

    /**
     * Dump section 46
     * @throws Exception
     */
    private void exportSection46() throws Exception
    {
        // Slot 46; limits must have at least 47 entries.
        int index = 46;

        try
        {
            writer.write(strings[205]);
            writer.newLine();
            writer.newLine();

            if (bytesWritten >= limits[index])
            {
                // Skip text is index 207, after the query fragment 206, so the header and skip
                // strings are not a separate block of indices.
                writer.write(strings[207]);
                writer.newLine();
                writer.newLine();
                return; // Exit method
            }
        }

        catch (Exception e)
        {
            throw e;
        }

        StringBuffer queryString = new StringBuffer(128);
        queryString.append(strings[206]);
        ResultSet resultSet = statement.executeQuery(queryString.toString());
        queryString.delete(0, queryString.length());

        try
        {
            // Rows are read through without being written
            while (resultSet.next())
            {
            }
        }

        catch (Exception e)
        {
            throw e;
        }

        resultSet.close();
        writer.newLine();
        writer.newLine();
    }

    /**
     * Dump section 47
     * @throws Exception
     */
    private void exportSection47() throws Exception
    {
        // Slot 47; limits must have at least 48 entries.
        int index = 47;

        try
        {
            writer.write(strings[524]);
            writer.newLine();
            writer.newLine();

            if (bytesWritten >= limits[index])
            {
                writer.write(strings[522]);
                writer.newLine();
                writer.newLine();
                return; // Exit method
            }
        }

        catch (Exception e)
        {
            throw e;
        }

        StringBuffer queryString = new StringBuffer(128);
        queryString.append(strings[523]);
        queryString.append(strings[521]);
        queryString.append(strings[520]);
        ResultSet resultSet = statement.executeQuery(queryString.toString());
        queryString.delete(0, queryString.length());

        try
        {
            // Rows are read through without being written
            while (resultSet.next())
            {
            }
        }

        catch (Exception e)
        {
            throw e;
        }

        resultSet.close();
        writer.newLine();
        writer.newLine();
    }

    /**
     * Dump section 48
     * @throws Exception
     */
    private void exportSection48() throws Exception
    {
        // Slot 48, the highest here, so limits needs at least 49 entries for every section from 16
        // to 48 to run.
        int index = 48;

        try
        {
            writer.write(strings[622]);
            writer.newLine();
            writer.newLine();

            // As in every section, reaching the limit exactly counts as over it: 500 counted
            // against a limit of 500 skips.
            if (bytesWritten >= limits[index])
            {
                writer.write(strings[621]);
                writer.newLine();
                writer.newLine();
                return; // Exit method
            }
        }

        catch (Exception e)
        {
            throw e;
        }

        StringBuffer queryString = new StringBuffer(128);
        queryString.append(strings[623]);
        ResultSet resultSet = statement.executeQuery(queryString.toString());
        queryString.delete(0, queryString.length());

        try
        {
            // Rows are read through without being written
            while (resultSet.next())
            {
            }
        }

        catch (Exception e)
        {
            throw e;
        }

        resultSet.close();
        writer.newLine();
        writer.newLine();
    }
}
