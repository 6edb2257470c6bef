import java.io.BufferedWriter;
import java.sql.ResultSet;
import java.sql.Statement;

/**
 * Writes dump sections to writer, one method per section number. Each section writes a header from
 * strings. It then writes either a limit notice, when bytes_written has reached that section's
 * entry in bytesLim, or runs a query assembled from strings. Both paths end with two blank lines.
 */
public class DatabaseDumper
{

    /** Per-section limits, compared against {@link #bytes_written}. */
    private long[] bytesLim;

    /**
     * All section queries shown run on statement. Under JDBC, a new executeQuery on the same
     * Statement closes any ResultSet it returned before, so sections must run one after another,
     * not interleaved.
     */
    private Statement statement,queryStatement;

    /**
     * Compared with >=, so a section whose limit equals the current count is already skipped.
     */
    private long bytes_written;

    private BufferedWriter writer;

    /**
     * Header, notice and query text all come from here by fixed index. The highest index used is
     * 1497, so the array needs at least 1498 entries. Query fragments are joined with no
     * separator, so any spacing between them must be inside the entries themselves.
     */
    private final static String[] strings;

    /**
     * Section 49. The header is written before the limit test, so it appears in the output even
     * when the section is skipped.
     */
    private void exportSection49() throws Exception {
        writer.write(strings[201]);
        writer.newLine();
        writer.newLine();

        // Skip the section once the limit for it has been reached.
        {
            // Must equal the section number. These methods index bytesLim up to 71, so it needs at
            // least 72 entries, or the check throws ArrayIndexOutOfBoundsException.
            int i = 49;
            if (bytes_written >= bytesLim[i])
            {
                writer.write(strings[204]);
                writer.newLine();
                writer.newLine();
                return;
            }
        }

        // 128 is only the starting capacity; the buffer grows if the fragments are longer.
        StringBuffer localStringBuffer = new StringBuffer(128);
        // Append order, not index order, fixes the query text: here 200, 202, 199, 203.
        localStringBuffer.append(strings[200]);
        localStringBuffer.append(strings[202]);
        localStringBuffer.append(strings[199]);
        localStringBuffer.append(strings[203]);
        // The whole SQL text comes from strings; no other value is inserted into it here.
        ResultSet resultSet = statement.executeQuery(localStringBuffer.toString());
        // Clearing after executeQuery has no effect on the query, which already received its own
        // String.
        localStringBuffer.delete(0, localStringBuffer.length());
        while (resultSet.next())
        {
        }

        // Closed before the trailing blank lines. An exception from executeQuery or next()
        // propagates to the caller through the throws clause, and the trailing lines are then not
        // written.
        resultSet.close();
        // These two blank lines match the ones after the limit notice, so skipped and completed
        // sections end alike.
        writer.newLine();
        writer.newLine();
    }

    private void exportSection50() throws Exception {
        writer.write(strings[20]);
        writer.newLine();
        writer.newLine();

        {
            int i = 50;
            if (bytes_written >= bytesLim[i])
            {
                writer.write(strings[21]);
                writer.newLine();
                writer.newLine();
                return;
            }
        }

        StringBuffer localStringBuffer = new StringBuffer(128);
        localStringBuffer.append(strings[18]);
        localStringBuffer.append(strings[19]);
        ResultSet resultSet = statement.executeQuery(localStringBuffer.toString());
        localStringBuffer.delete(0, localStringBuffer.length());
        while (resultSet.next())
        {
        }

        resultSet.close();
        writer.newLine();
        writer.newLine();
    }

    private void exportSection51() throws Exception {
        writer.write(strings[595]);
        writer.newLine();
        writer.newLine();

        {
            int i = 51;
            if (bytes_written >= bytesLim[i])
            {
                writer.write(strings[596]);
                writer.newLine();
                writer.newLine();
                return;
            }
        }

        StringBuffer localStringBuffer = new StringBuffer(128);
        localStringBuffer.append(strings[594]);
        localStringBuffer.append(strings[593]);
        ResultSet resultSet = statement.executeQuery(localStringBuffer.toString());
        localStringBuffer.delete(0, localStringBuffer.length());
        while (resultSet.next())
        {
        }

        resultSet.close();
        writer.newLine();
        writer.newLine();
    }

    private void exportSection52() throws Exception {
        writer.write(strings[1485]);
        writer.newLine();
        writer.newLine();

        {
            int i = 52;
            if (bytes_written >= bytesLim[i])
            {
                writer.write(strings[1487]);
                writer.newLine();
                writer.newLine();
                return;
            }
        }

        StringBuffer localStringBuffer = new StringBuffer(128);
        localStringBuffer.append(strings[1486]);
        // The query for section 52 is the single entry 1486, still passed through the buffer like
        // the multi-part ones.
        ResultSet resultSet = statement.executeQuery(localStringBuffer.toString());
        localStringBuffer.delete(0, localStringBuffer.length());
        while (resultSet.next())
        {
        }

        resultSet.close();
        writer.newLine();
        writer.newLine();
    }

    private void exportSection53() throws Exception {
        writer.write(strings[611]);
        writer.newLine();
        writer.newLine();

        {
            int i = 53;
            if (bytes_written >= bytesLim[i])
            {
                writer.write(strings[612]);
                writer.newLine();
                writer.newLine();
                return;
            }
        }

        StringBuffer localStringBuffer = new StringBuffer(128);
        localStringBuffer.append(strings[608]);
        localStringBuffer.append(strings[609]);
        localStringBuffer.append(strings[610]);
        ResultSet resultSet = statement.executeQuery(localStringBuffer.toString());
        localStringBuffer.delete(0, localStringBuffer.length());
        while (resultSet.next())
        {
        }

        resultSet.close();
        writer.newLine();
        writer.newLine();
    }

    private void exportSection54() throws Exception {
        writer.write(strings[582]);
        writer.newLine();
        writer.newLine();

        {
            int i = 54;
            if (bytes_written >= bytesLim[i])
            {
                writer.write(strings[580]);
                writer.newLine();
                writer.newLine();
                return;
            }
        }

        StringBuffer localStringBuffer = new StringBuffer(128);
        // The query is 579 then 581. The notice at 580 sits between them in the array but is not
        // part of the query.
        localStringBuffer.append(strings[579]);
        localStringBuffer.append(strings[581]);
        ResultSet resultSet = statement.executeQuery(localStringBuffer.toString());
        localStringBuffer.delete(0, localStringBuffer.length());
        while (resultSet.next())
        {
        }

        resultSet.close();
        writer.newLine();
        writer.newLine();
    }

    private void exportSection55() throws Exception {
        writer.write(strings[356]);
        writer.newLine();
        writer.newLine();

        {
            int i = 55;
            if (bytes_written >= bytesLim[i])
            {
                writer.write(strings[358]);
                writer.newLine();
                writer.newLine();
                return;
            }
        }

        StringBuffer localStringBuffer = new StringBuffer(256);
        localStringBuffer.append(strings[360]);
        localStringBuffer.append(strings[357]);
        localStringBuffer.append(strings[355]);
        localStringBuffer.append(strings[359]);
        ResultSet resultSet = statement.executeQuery(localStringBuffer.toString());
        localStringBuffer.delete(0, localStringBuffer.length());
        while (resultSet.next())
        {
        }

        resultSet.close();
        writer.newLine();
        writer.newLine();
    }

    /**
     * Section 56 runs no query. The header is written every time, and the limit notice only when
     * bytesLim[56] has been reached. With the limit not reached, the output is just the header and
     * its two blank lines.
     */
    private void exportSection56() throws Exception {
        writer.write(strings[223]);
        writer.newLine();
        writer.newLine();

        {
            int i = 56;
            if (bytes_written >= bytesLim[i])
            {
                writer.write(strings[222]);
                writer.newLine();
                writer.newLine();
            }
        }

    }

    private void exportSection57() throws Exception {
        writer.write(strings[432]);
        writer.newLine();
        writer.newLine();

        {
            int i = 57;
            if (bytes_written >= bytesLim[i])
            {
                writer.write(strings[434]);
                writer.newLine();
                writer.newLine();
                return;
            }
        }

        StringBuffer localStringBuffer = new StringBuffer(256);
        localStringBuffer.append(strings[433]);
        localStringBuffer.append(strings[435]);
        ResultSet resultSet = statement.executeQuery(localStringBuffer.toString());
        localStringBuffer.delete(0, localStringBuffer.length());
        while (resultSet.next())
        {
        }

        resultSet.close();
        writer.newLine();
        writer.newLine();
    }

    private void exportSection58() throws Exception {
        writer.write(strings[624]);
        writer.newLine();
        writer.newLine();

        {
            int i = 58;
            if (bytes_written >= bytesLim[i])
            {
                writer.write(strings[625]);
                writer.newLine();
                writer.newLine();
                return;
            }
        }

        StringBuffer localStringBuffer = new StringBuffer(128);
        localStringBuffer.append(strings[626]);
        ResultSet resultSet = statement.executeQuery(localStringBuffer.toString());
        localStringBuffer.delete(0, localStringBuffer.length());
        while (resultSet.next())
        {
        }

        resultSet.close();
        writer.newLine();
        writer.newLine();
    }

    private void exportSection59() throws Exception {
        writer.write(strings[1491]);
        writer.newLine();
        writer.newLine();

        {
            int i = 59;
            if (bytes_written >= bytesLim[i])
            {
                writer.write(strings[1490]);
                writer.newLine();
                writer.newLine();
                return;
            }
        }

        StringBuffer localStringBuffer = new StringBuffer(256);
        localStringBuffer.append(strings[1492]);
        localStringBuffer.append(strings[1489]);
        localStringBuffer.append(strings[1488]);
        ResultSet resultSet = statement.executeQuery(localStringBuffer.toString());
        localStringBuffer.delete(0, localStringBuffer.length());
        while (resultSet.next())
        {
        }

        resultSet.close();
        writer.newLine();
        writer.newLine();
    }

    private void exportSection60() throws Exception {
        writer.write(strings[1496]);
        writer.newLine();
        writer.newLine();

        {
            int i = 60;
            if (bytes_written >= bytesLim[i])
            {
                writer.write(strings[1497]);
                writer.newLine();
                writer.newLine();
                return;
            }
        }

        StringBuffer localStringBuffer = new StringBuffer(128);
        localStringBuffer.append(strings[1493]);
        localStringBuffer.append(strings[1494]);
        localStringBuffer.append(strings[1495]);
        ResultSet resultSet = statement.executeQuery(localStringBuffer.toString());
        localStringBuffer.delete(0, localStringBuffer.length());
        while (resultSet.next())
        {
        }

        resultSet.close();
        writer.newLine();
        writer.newLine();
    }

    private void exportSection61() throws Exception {
        writer.write(strings[691]);
        writer.newLine();
        writer.newLine();

        {
            int i = 61;
            if (bytes_written >= bytesLim[i])
            {
                writer.write(strings[693]);
                writer.newLine();
                writer.newLine();
                return;
            }
        }

        StringBuffer localStringBuffer = new StringBuffer(128);
        localStringBuffer.append(strings[692]);
        localStringBuffer.append(strings[694]);
        localStringBuffer.append(strings[695]);
        ResultSet resultSet = statement.executeQuery(localStringBuffer.toString());
        localStringBuffer.delete(0, localStringBuffer.length());
        while (resultSet.next())
        {
        }

        resultSet.close();
        writer.newLine();
        writer.newLine();
    }

    private void exportSection62() throws Exception {
        writer.write(strings[436]);
        writer.newLine();
        writer.newLine();

        {
            int i = 62;
            if (bytes_written >= bytesLim[i])
            {
                writer.write(strings[438]);
                writer.newLine();
                writer.newLine();
                return;
            }
        }

        StringBuffer localStringBuffer = new StringBuffer(128);
        localStringBuffer.append(strings[439]);
        localStringBuffer.append(strings[437]);
        ResultSet resultSet = statement.executeQuery(localStringBuffer.toString());
        localStringBuffer.delete(0, localStringBuffer.length());
        while (resultSet.next())
        {
        }

        resultSet.close();
        writer.newLine();
        writer.newLine();
    }

    private void exportSection63() throws Exception {
        writer.write(strings[598]);
        writer.newLine();
        writer.newLine();

        {
            int i = 63;
            if (bytes_written >= bytesLim[i])
            {
                writer.write(strings[599]);
                writer.newLine();
                writer.newLine();
                return;
            }
        }

        // Smallest starting capacity here, 64, for a query made of one fragment.
        StringBuffer localStringBuffer = new StringBuffer(64);
        localStringBuffer.append(strings[597]);
        ResultSet resultSet = statement.executeQuery(localStringBuffer.toString());
        localStringBuffer.delete(0, localStringBuffer.length());
        while (resultSet.next())
        {
        }

        resultSet.close();
        writer.newLine();
        writer.newLine();
    }

    private void exportSection64() throws Exception {
        writer.write(strings[605]);
        writer.newLine();
        writer.newLine();

        {
            int i = 64;
            if (bytes_written >= bytesLim[i])
            {
                writer.write(strings[604]);
                writer.newLine();
                writer.newLine();
                return;
            }
        }

        StringBuffer localStringBuffer = new StringBuffer(128);
        localStringBuffer.append(strings[607]);
        localStringBuffer.append(strings[606]);
        ResultSet resultSet = statement.executeQuery(localStringBuffer.toString());
        localStringBuffer.delete(0, localStringBuffer.length());
        while (resultSet.next())
        {
        }

        resultSet.close();
        writer.newLine();
        writer.newLine();
    }

    private void exportSection65() throws Exception {
        writer.write(strings[447]);
        writer.newLine();
        writer.newLine();

        {
            int i = 65;
            if (bytes_written >= bytesLim[i])
            {
                writer.write(strings[446]);
                writer.newLine();
                writer.newLine();
                return;
            }
        }

        StringBuffer localStringBuffer = new StringBuffer(128);
        localStringBuffer.append(strings[448]);
        localStringBuffer.append(strings[445]);
        ResultSet resultSet = statement.executeQuery(localStringBuffer.toString());
        localStringBuffer.delete(0, localStringBuffer.length());
        while (resultSet.next())
        {
        }

        resultSet.close();
        writer.newLine();
        writer.newLine();
    }

    private void exportSection66() throws Exception {
        writer.write(strings[615]);
        writer.newLine();
        writer.newLine();

        {
            int i = 66;
            if (bytes_written >= bytesLim[i])
            {
                writer.write(strings[614]);
                writer.newLine();
                writer.newLine();
                return;
            }
        }

        StringBuffer localStringBuffer = new StringBuffer(256);
        localStringBuffer.append(strings[613]);
        localStringBuffer.append(strings[616]);
        ResultSet resultSet = statement.executeQuery(localStringBuffer.toString());
        localStringBuffer.delete(0, localStringBuffer.length());
        while (resultSet.next())
        {
        }

        resultSet.close();
        writer.newLine();
        writer.newLine();
    }

    private void exportSection67() throws Exception {
        writer.write(strings[51]);
        writer.newLine();
        writer.newLine();

        {
            int i = 67;
            if (bytes_written >= bytesLim[i])
            {
                writer.write(strings[52]);
                writer.newLine();
                writer.newLine();
                return;
            }
        }

        StringBuffer localStringBuffer = new StringBuffer(128);
        localStringBuffer.append(strings[53]);
        localStringBuffer.append(strings[50]);
        ResultSet resultSet = statement.executeQuery(localStringBuffer.toString());
        localStringBuffer.delete(0, localStringBuffer.length());
        while (resultSet.next())
        {
        }

        resultSet.close();
        writer.newLine();
        writer.newLine();
    }

    private void exportSection68() throws Exception {
        writer.write(strings[567]);
        writer.newLine();
        writer.newLine();

        {
            int i = 68;
            if (bytes_written >= bytesLim[i])
            {
                writer.write(strings[568]);
                writer.newLine();
                writer.newLine();
                return;
            }
        }

        StringBuffer localStringBuffer = new StringBuffer(128);
        localStringBuffer.append(strings[566]);
        localStringBuffer.append(strings[569]);
        ResultSet resultSet = statement.executeQuery(localStringBuffer.toString());
        localStringBuffer.delete(0, localStringBuffer.length());
        while (resultSet.next())
        {
        }

        resultSet.close();
        writer.newLine();
        writer.newLine();
    }

    private void exportSection69() throws Exception {
        writer.write(strings[591]);
        writer.newLine();
        writer.newLine();

        {
            int i = 69;
            if (bytes_written >= bytesLim[i])
            {
                writer.write(strings[589]);
                writer.newLine();
                writer.newLine();
                return;
            }
        }

        StringBuffer localStringBuffer = new StringBuffer(128);
        localStringBuffer.append(strings[592]);
        localStringBuffer.append(strings[590]);
        ResultSet resultSet = statement.executeQuery(localStringBuffer.toString());
        localStringBuffer.delete(0, localStringBuffer.length());
        while (resultSet.next())
        {
        }

        resultSet.close();
        writer.newLine();
        writer.newLine();
    }

    private void exportSection70() throws Exception {
        writer.write(strings[34]);
        writer.newLine();
        writer.newLine();

        {
            int i = 70;
            if (bytes_written >= bytesLim[i])
            {
                writer.write(strings[30]);
                writer.newLine();
                writer.newLine();
                return;
            }
        }

        // Five fragments, joined in the order 28, 29, 32, 33, 31, with a starting capacity of 256
        // rather than 128.
        StringBuffer localStringBuffer = new StringBuffer(256);
        localStringBuffer.append(strings[28]);
        localStringBuffer.append(strings[29]);
        localStringBuffer.append(strings[32]);
        localStringBuffer.append(strings[33]);
        localStringBuffer.append(strings[31]);
        ResultSet resultSet = statement.executeQuery(localStringBuffer.toString());
        localStringBuffer.delete(0, localStringBuffer.length());
        while (resultSet.next())
        {
        }

        resultSet.close();
        writer.newLine();
        writer.newLine();
    }

    private void exportSection71() throws Exception {
        writer.write(strings[672]);
        writer.newLine();
        writer.newLine();

        {
            int i = 71;
            if (bytes_written >= bytesLim[i])
            {
                writer.write(strings[673]);
                writer.newLine();
                writer.newLine();
                return;
            }
        }

        StringBuffer localStringBuffer = new StringBuffer(128);
        localStringBuffer.append(strings[671]);
        localStringBuffer.append(strings[674]);
        ResultSet resultSet = statement.executeQuery(localStringBuffer.toString());
        localStringBuffer.delete(0, localStringBuffer.length());
        while (resultSet.next())
        {
        }

        resultSet.close();
        writer.newLine();
        writer.newLine();
    }

    /** Throws any throwable without declaring it. */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // T is erased, so this cast is unchecked and the throw compiles against whatever T the
        // caller infers. With T inferred as RuntimeException, a checked exception passes through
        // with no throws clause. The method never returns normally. The RuntimeException return
        // type lets callers write "throw rethrow$(e);" so the compiler sees that path end. Passing
        // null throws NullPointerException.
        throw (T) thrown;
    }
}
