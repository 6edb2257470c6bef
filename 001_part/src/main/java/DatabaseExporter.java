import java.io.BufferedWriter;
import java.io.File;
import java.io.PrintStream;
import java.sql.Statement;

/**
 * Writes one export through a single BufferedWriter in a fixed order of sections. Progress goes to
 * stage, and each section's time in milliseconds goes to standard output.
 */
public class DatabaseExporter {
    private long[] limits;
    private boolean running;
    private Statement queryStatement;
    private boolean done;
    private long bytesWritten;
    private BufferedWriter writer;
    private ExportContext context;
    // progress of the run, up to 100
    private int stage;
    private String filePath;
    private long countTwo;
    private long countOne;
    /**
     * At the end of a run, runAll raises this by one when Settings.flag is nonzero. It is public
     * and static, so every instance shares one count.
     */
    public static int abortRequested;
    /**
     * Holds the log messages that runAll picks by index. The highest index used is 198, so the
     * table needs at least 199 entries. Index 144 is read outside any try block, so a short table
     * makes runAll throw before any section runs.
     */
    private static final String[] strings;

    /**
     * Runs all the export sections sequentially.
     * @return true if export completed successfully
     */
    public boolean runAll() {
        // Reads the shared counter once, at entry. The final update stores this snapshot plus one,
        // so any change made to abortRequested during the run is overwritten.
        int abortCount;
        abortCount = abortRequested;

        try {
            // The export runs only when done is true. Otherwise resources are closed and false is
            // returned, and stage keeps whatever value it had before the call.
            if (!done) {
                closeResources();
                return false;
            }
        } catch (Exception ex) {
            // Rethrows the same exception, so a failure in closeResources reaches the caller
            // instead of the false return.
            throw ex;
        }

        // Set only after the guard passes, so a refused run never reports progress.
        stage = 5;
        // Saves the current error stream so it can be put back after importTables and
        // createSchema, whichever way they end.
        PrintStream err = System.err;
        File baseFile = new File(strings[144]);
        if (!baseFile.exists()) {
            new File(strings[145]);
        }

        // These two steps are the only fatal ones. If either throws, nothing is exported and
        // runAll returns false. Every later section failure is only logged.
        try {
            importTables();
            createSchema();
        } catch (Exception ex) {
            // Restores the stream before closing and printing, so the two error lines go to the
            // stream saved at the start.
            System.setErr(err);
            closeResources();
            // Prints the fixed failure message first, then the exception's own message on a
            // separate line.
            System.err.println(strings[56]);
            System.err.println(ex.getMessage());
            return false;
        }

        // Restores the saved stream on success as well, so the sections below log to the same
        // stream as before the import.
        System.setErr(err);
        // Import and schema creation count as the first quarter of progress: stage moves from 5 to
        // 25 before any section runs.
        stage = 25;

        // Each section follows the same pattern: run, flush, print the elapsed time, or log and
        // carry on. A failing section never stops the ones after it.
        try {
            // The time covers the section and its flush. If the section throws, the flush is
            // skipped and no time is printed for it.
            long startTime = System.currentTimeMillis();
            dumpSection1();
            // Flushing after every section pushes finished output to the writer's destination
            // before the next section starts. A later failure therefore leaves earlier sections
            // written.
            writer.flush();
            long endTime = System.currentTimeMillis();
            System.out.println(strings[64] + (endTime - startTime));
        } catch (Exception ex) {
            // Each section has its own success and failure message index. When moving or
            // reordering a block, keep its pair of indices with it.
            System.err.println(strings[186] + ex.getMessage());
        }

        try {
            long startTime = System.currentTimeMillis();
            dumpSection2();
            writer.flush();
            long endTime = System.currentTimeMillis();
            System.out.println(strings[115] + (endTime - startTime));
        } catch (Exception ex) {
            System.err.println(strings[114] + ex.getMessage());
        }

        try {
            long startTime = System.currentTimeMillis();
            dumpSection3();
            writer.flush();
            long endTime = System.currentTimeMillis();
            System.out.println(strings[155] + (endTime - startTime));
        } catch (Exception ex) {
            System.err.println(strings[77] + ex.getMessage());
        }

        // Between here and 96, stage rises by 3 or 4 after every group of three sections. It shows
        // only that the group before it has been started, not that it succeeded.
        stage = 28;

        try {
            long startTime = System.currentTimeMillis();
            dumpSection4();
            writer.flush();
            long endTime = System.currentTimeMillis();
            System.out.println(strings[75] + (endTime - startTime));
        } catch (Exception ex) {
            System.err.println(strings[110] + ex.getMessage());
        }

        try {
            long startTime = System.currentTimeMillis();
            dumpSection5();
            writer.flush();
            long endTime = System.currentTimeMillis();
            System.out.println(strings[148] + (endTime - startTime));
        } catch (Exception ex) {
            System.err.println(strings[70] + ex.getMessage());
        }

        try {
            long startTime = System.currentTimeMillis();
            dumpSection6();
            writer.flush();
            long endTime = System.currentTimeMillis();
            System.out.println(strings[132] + (endTime - startTime));
        } catch (Exception ex) {
            System.err.println(strings[147] + ex.getMessage());
        }

        stage = 32;

        try {
            long startTime = System.currentTimeMillis();
            // Timed, flushed and logged exactly like the dump sections, and it can fail on its own
            // without stopping the run.
            skipSectionM();
            writer.flush();
            long endTime = System.currentTimeMillis();
            System.out.println(strings[92] + (endTime - startTime));
        } catch (Exception ex) {
            System.err.println(strings[124] + ex.getMessage());
        }

        try {
            long startTime = System.currentTimeMillis();
            // Runs after the two earlier groups. Moving any block changes which stage value is
            // showing when that block runs.
            dumpSchemaTables();
            writer.flush();
            long endTime = System.currentTimeMillis();
            System.out.println(strings[74] + (endTime - startTime));
        } catch (Exception ex) {
            System.err.println(strings[95] + ex.getMessage());
        }

        try {
            long startTime = System.currentTimeMillis();
            dumpColumns();
            writer.flush();
            long endTime = System.currentTimeMillis();
            System.out.println(strings[131] + (endTime - startTime));
        } catch (Exception ex) {
            System.err.println(strings[79] + ex.getMessage());
        }

        stage = 34;

        try {
            long startTime = System.currentTimeMillis();
            skipSectionP();
            writer.flush();
            long endTime = System.currentTimeMillis();
            System.out.println(strings[116] + (endTime - startTime));
        } catch (Exception ex) {
            System.err.println(strings[157] + ex.getMessage());
        }

        try {
            long startTime = System.currentTimeMillis();
            dumpForeignKeys();
            writer.flush();
            long endTime = System.currentTimeMillis();
            System.out.println(strings[193] + (endTime - startTime));
        } catch (Exception ex) {
            System.err.println(strings[107] + ex.getMessage());
        }

        try {
            long startTime = System.currentTimeMillis();
            dumpIndexes();
            writer.flush();
            long endTime = System.currentTimeMillis();
            System.out.println(strings[94] + (endTime - startTime));
        } catch (Exception ex) {
            System.err.println(strings[101] + ex.getMessage());
        }

        stage = 37;

        try {
            long startTime = System.currentTimeMillis();
            dumpConstraints();
            writer.flush();
            long endTime = System.currentTimeMillis();
            System.out.println(strings[152] + (endTime - startTime));
        } catch (Exception ex) {
            System.err.println(strings[57] + ex.getMessage());
        }

        try {
            long startTime = System.currentTimeMillis();
            dumpSequences();
            writer.flush();
            long endTime = System.currentTimeMillis();
            System.out.println(strings[61] + (endTime - startTime));
        } catch (Exception ex) {
            System.err.println(strings[187] + ex.getMessage());
        }

        try {
            long startTime = System.currentTimeMillis();
            dumpTriggers();
            writer.flush();
            long endTime = System.currentTimeMillis();
            System.out.println(strings[188] + (endTime - startTime));
        } catch (Exception ex) {
            System.err.println(strings[125] + ex.getMessage());
        }

        // From here the numbered export sections follow in fixed order, three per stage step.
        stage = 40;

        try {
            long startTime = System.currentTimeMillis();
            exportSection16();
            writer.flush();
            long endTime = System.currentTimeMillis();
            System.out.println(strings[62] + (endTime - startTime));
        } catch (Exception ex) {
            System.err.println(strings[84] + ex.getMessage());
        }

        try {
            long startTime = System.currentTimeMillis();
            exportSection17();
            writer.flush();
            long endTime = System.currentTimeMillis();
            System.out.println(strings[160] + (endTime - startTime));
        } catch (Exception ex) {
            System.err.println(strings[98] + ex.getMessage());
        }

        try {
            long startTime = System.currentTimeMillis();
            exportSection18();
            writer.flush();
            long endTime = System.currentTimeMillis();
            System.out.println(strings[104] + (endTime - startTime));
        } catch (Exception ex) {
            System.err.println(strings[111] + ex.getMessage());
        }

        stage = 43;

        try {
            long startTime = System.currentTimeMillis();
            exportSection19();
            writer.flush();
            long endTime = System.currentTimeMillis();
            System.out.println(strings[158] + (endTime - startTime));
        } catch (Exception ex) {
            System.err.println(strings[192] + ex.getMessage());
        }

        try {
            long startTime = System.currentTimeMillis();
            exportSection20();
            writer.flush();
            long endTime = System.currentTimeMillis();
            System.out.println(strings[176] + (endTime - startTime));
        } catch (Exception ex) {
            System.err.println(strings[99] + ex.getMessage());
        }

        try {
            long startTime = System.currentTimeMillis();
            exportSection21();
            writer.flush();
            long endTime = System.currentTimeMillis();
            System.out.println(strings[129] + (endTime - startTime));
        } catch (Exception ex) {
            System.err.println(strings[54] + ex.getMessage());
        }

        stage = 46;

        try {
            long startTime = System.currentTimeMillis();
            exportSection22();
            writer.flush();
            long endTime = System.currentTimeMillis();
            System.out.println(strings[88] + (endTime - startTime));
        } catch (Exception ex) {
            System.err.println(strings[195] + ex.getMessage());
        }

        try {
            long startTime = System.currentTimeMillis();
            exportSection23();
            writer.flush();
            long endTime = System.currentTimeMillis();
            System.out.println(strings[60] + (endTime - startTime));
        } catch (Exception ex) {
            System.err.println(strings[87] + ex.getMessage());
        }

        try {
            long startTime = System.currentTimeMillis();
            exportSection24();
            writer.flush();
            long endTime = System.currentTimeMillis();
            System.out.println(strings[197] + (endTime - startTime));
        } catch (Exception ex) {
            System.err.println(strings[170] + ex.getMessage());
        }

        stage = 50;

        try {
            long startTime = System.currentTimeMillis();
            exportSection25();
            writer.flush();
            long endTime = System.currentTimeMillis();
            System.out.println(strings[177] + (endTime - startTime));
        } catch (Exception ex) {
            System.err.println(strings[65] + ex.getMessage());
        }

        try {
            long startTime = System.currentTimeMillis();
            exportSection26();
            writer.flush();
            long endTime = System.currentTimeMillis();
            System.out.println(strings[164] + (endTime - startTime));
        } catch (Exception ex) {
            System.err.println(strings[126] + ex.getMessage());
        }

        try {
            long startTime = System.currentTimeMillis();
            exportSection27();
            writer.flush();
            long endTime = System.currentTimeMillis();
            System.out.println(strings[198] + (endTime - startTime));
        } catch (Exception ex) {
            System.err.println(strings[105] + ex.getMessage());
        }

        stage = 53;

        try {
            long startTime = System.currentTimeMillis();
            exportSection28();
            writer.flush();
            long endTime = System.currentTimeMillis();
            System.out.println(strings[175] + (endTime - startTime));
        } catch (Exception ex) {
            System.err.println(strings[122] + ex.getMessage());
        }

        try {
            long startTime = System.currentTimeMillis();
            exportSection29();
            writer.flush();
            long endTime = System.currentTimeMillis();
            System.out.println(strings[72] + (endTime - startTime));
        } catch (Exception ex) {
            System.err.println(strings[189] + ex.getMessage());
        }

        try {
            long startTime = System.currentTimeMillis();
            exportSection30();
            writer.flush();
            long endTime = System.currentTimeMillis();
            System.out.println(strings[117] + (endTime - startTime));
        } catch (Exception ex) {
            System.err.println(strings[162] + ex.getMessage());
        }

        stage = 56;

        try {
            long startTime = System.currentTimeMillis();
            exportSection31();
            writer.flush();
            long endTime = System.currentTimeMillis();
            System.out.println(strings[128] + (endTime - startTime));
        } catch (Exception ex) {
            System.err.println(strings[139] + ex.getMessage());
        }

        try {
            long startTime = System.currentTimeMillis();
            exportSection32();
            writer.flush();
            long endTime = System.currentTimeMillis();
            System.out.println(strings[166] + (endTime - startTime));
        } catch (Exception ex) {
            System.err.println(strings[134] + ex.getMessage());
        }

        try {
            long startTime = System.currentTimeMillis();
            exportSection33();
            writer.flush();
            long endTime = System.currentTimeMillis();
            System.out.println(strings[150] + (endTime - startTime));
        } catch (Exception ex) {
            System.err.println(strings[135] + ex.getMessage());
        }

        stage = 60;

        try {
            long startTime = System.currentTimeMillis();
            exportSection34();
            writer.flush();
            long endTime = System.currentTimeMillis();
            System.out.println(strings[103] + (endTime - startTime));
        } catch (Exception ex) {
            System.err.println(strings[185] + ex.getMessage());
        }

        try {
            long startTime = System.currentTimeMillis();
            exportSection35();
            writer.flush();
            long endTime = System.currentTimeMillis();
            System.out.println(strings[196] + (endTime - startTime));
        } catch (Exception ex) {
            System.err.println(strings[78] + ex.getMessage());
        }

        try {
            long startTime = System.currentTimeMillis();
            exportSection36();
            writer.flush();
            long endTime = System.currentTimeMillis();
            System.out.println(strings[180] + (endTime - startTime));
        } catch (Exception ex) {
            System.err.println(strings[102] + ex.getMessage());
        }

        stage = 63;

        try {
            long startTime = System.currentTimeMillis();
            exportSection37();
            writer.flush();
            long endTime = System.currentTimeMillis();
            System.out.println(strings[96] + (endTime - startTime));
        } catch (Exception ex) {
            System.err.println(strings[59] + ex.getMessage());
        }

        try {
            long startTime = System.currentTimeMillis();
            exportSection38();
            writer.flush();
            long endTime = System.currentTimeMillis();
            System.out.println(strings[73] + (endTime - startTime));
        } catch (Exception ex) {
            System.err.println(strings[81] + ex.getMessage());
        }

        try {
            long startTime = System.currentTimeMillis();
            exportSection39();
            writer.flush();
            long endTime = System.currentTimeMillis();
            System.out.println(strings[143] + (endTime - startTime));
        } catch (Exception ex) {
            System.err.println(strings[100] + ex.getMessage());
        }

        stage = 66;

        try {
            long startTime = System.currentTimeMillis();
            exportSection40();
            writer.flush();
            long endTime = System.currentTimeMillis();
            System.out.println(strings[161] + (endTime - startTime));
        } catch (Exception ex) {
            System.err.println(strings[182] + ex.getMessage());
        }

        try {
            long startTime = System.currentTimeMillis();
            exportSection41();
            writer.flush();
            long endTime = System.currentTimeMillis();
            System.out.println(strings[130] + (endTime - startTime));
        } catch (Exception ex) {
            System.err.println(strings[85] + ex.getMessage());
        }

        try {
            long startTime = System.currentTimeMillis();
            exportSection42();
            writer.flush();
            long endTime = System.currentTimeMillis();
            System.out.println(strings[69] + (endTime - startTime));
        } catch (Exception ex) {
            System.err.println(strings[142] + ex.getMessage());
        }

        stage = 69;

        try {
            long startTime = System.currentTimeMillis();
            exportSection43();
            writer.flush();
            long endTime = System.currentTimeMillis();
            System.out.println(strings[127] + (endTime - startTime));
        } catch (Exception ex) {
            System.err.println(strings[153] + ex.getMessage());
        }

        try {
            long startTime = System.currentTimeMillis();
            exportSection44();
            writer.flush();
            long endTime = System.currentTimeMillis();
            System.out.println(strings[86] + (endTime - startTime));
        } catch (Exception ex) {
            System.err.println(strings[140] + ex.getMessage());
        }

        try {
            long startTime = System.currentTimeMillis();
            exportSection45();
            writer.flush();
            long endTime = System.currentTimeMillis();
            System.out.println(strings[136] + (endTime - startTime));
        } catch (Exception ex) {
            System.err.println(strings[146] + ex.getMessage());
        }

        stage = 72;

        try {
            long startTime = System.currentTimeMillis();
            exportSection46();
            writer.flush();
            long endTime = System.currentTimeMillis();
            System.out.println(strings[163] + (endTime - startTime));
        } catch (Exception ex) {
            System.err.println(strings[89] + ex.getMessage());
        }

        try {
            long startTime = System.currentTimeMillis();
            exportSection47();
            writer.flush();
            long endTime = System.currentTimeMillis();
            System.out.println(strings[165] + (endTime - startTime));
        } catch (Exception ex) {
            System.err.println(strings[118] + ex.getMessage());
        }

        try {
            long startTime = System.currentTimeMillis();
            exportSection48();
            writer.flush();
            long endTime = System.currentTimeMillis();
            System.out.println(strings[82] + (endTime - startTime));
        } catch (Exception ex) {
            System.err.println(strings[76] + ex.getMessage());
        }

        stage = 75;

        try {
            long startTime = System.currentTimeMillis();
            exportSection49();
            writer.flush();
            long endTime = System.currentTimeMillis();
            System.out.println(strings[181] + (endTime - startTime));
        } catch (Exception ex) {
            System.err.println(strings[113] + ex.getMessage());
        }

        try {
            long startTime = System.currentTimeMillis();
            exportSection50();
            writer.flush();
            long endTime = System.currentTimeMillis();
            System.out.println(strings[151] + (endTime - startTime));
        } catch (Exception ex) {
            System.err.println(strings[120] + ex.getMessage());
        }

        try {
            long startTime = System.currentTimeMillis();
            exportSection51();
            writer.flush();
            long endTime = System.currentTimeMillis();
            System.out.println(strings[167] + (endTime - startTime));
        } catch (Exception ex) {
            System.err.println(strings[71] + ex.getMessage());
        }

        stage = 78;

        try {
            long startTime = System.currentTimeMillis();
            exportSection52();
            writer.flush();
            long endTime = System.currentTimeMillis();
            System.out.println(strings[171] + (endTime - startTime));
        } catch (Exception ex) {
            System.err.println(strings[63] + ex.getMessage());
        }

        try {
            long startTime = System.currentTimeMillis();
            exportSection53();
            writer.flush();
            long endTime = System.currentTimeMillis();
            System.out.println(strings[149] + (endTime - startTime));
        } catch (Exception ex) {
            System.err.println(strings[93] + ex.getMessage());
        }

        try {
            long startTime = System.currentTimeMillis();
            exportSection54();
            writer.flush();
            long endTime = System.currentTimeMillis();
            System.out.println(strings[68] + (endTime - startTime));
        } catch (Exception ex) {
            System.err.println(strings[90] + ex.getMessage());
        }

        stage = 81;

        try {
            long startTime = System.currentTimeMillis();
            exportSection55();
            writer.flush();
            long endTime = System.currentTimeMillis();
            System.out.println(strings[190] + (endTime - startTime));
        } catch (Exception ex) {
            System.err.println(strings[154] + ex.getMessage());
        }

        try {
            long startTime = System.currentTimeMillis();
            exportSection56();
            writer.flush();
            long endTime = System.currentTimeMillis();
            System.out.println(strings[184] + (endTime - startTime));
        } catch (Exception ex) {
            System.err.println(strings[137] + ex.getMessage());
        }

        try {
            long startTime = System.currentTimeMillis();
            exportSection57();
            writer.flush();
            long endTime = System.currentTimeMillis();
            System.out.println(strings[58] + (endTime - startTime));
        } catch (Exception ex) {
            System.err.println(strings[178] + ex.getMessage());
        }

        stage = 84;

        try {
            long startTime = System.currentTimeMillis();
            exportSection58();
            writer.flush();
            long endTime = System.currentTimeMillis();
            System.out.println(strings[173] + (endTime - startTime));
        } catch (Exception ex) {
            System.err.println(strings[168] + ex.getMessage());
        }

        try {
            long startTime = System.currentTimeMillis();
            exportSection59();
            writer.flush();
            long endTime = System.currentTimeMillis();
            System.out.println(strings[67] + (endTime - startTime));
        } catch (Exception ex) {
            System.err.println(strings[112] + ex.getMessage());
        }

        try {
            long startTime = System.currentTimeMillis();
            exportSection60();
            writer.flush();
            long endTime = System.currentTimeMillis();
            System.out.println(strings[123] + (endTime - startTime));
        } catch (Exception ex) {
            System.err.println(strings[179] + ex.getMessage());
        }

        stage = 87;

        try {
            long startTime = System.currentTimeMillis();
            exportSection61();
            writer.flush();
            long endTime = System.currentTimeMillis();
            System.out.println(strings[80] + (endTime - startTime));
        } catch (Exception ex) {
            System.err.println(strings[191] + ex.getMessage());
        }

        try {
            long startTime = System.currentTimeMillis();
            exportSection62();
            writer.flush();
            long endTime = System.currentTimeMillis();
            System.out.println(strings[55] + (endTime - startTime));
        } catch (Exception ex) {
            System.err.println(strings[169] + ex.getMessage());
        }

        try {
            long startTime = System.currentTimeMillis();
            exportSection63();
            writer.flush();
            long endTime = System.currentTimeMillis();
            System.out.println(strings[106] + (endTime - startTime));
        } catch (Exception ex) {
            System.err.println(strings[156] + ex.getMessage());
        }

        stage = 90;

        try {
            long startTime = System.currentTimeMillis();
            exportSection64();
            writer.flush();
            long endTime = System.currentTimeMillis();
            System.out.println(strings[108] + (endTime - startTime));
        } catch (Exception ex) {
            System.err.println(strings[83] + ex.getMessage());
        }

        try {
            long startTime = System.currentTimeMillis();
            exportSection65();
            writer.flush();
            long endTime = System.currentTimeMillis();
            System.out.println(strings[141] + (endTime - startTime));
        } catch (Exception ex) {
            System.err.println(strings[66] + ex.getMessage());
        }

        try {
            long startTime = System.currentTimeMillis();
            exportSection66();
            writer.flush();
            long endTime = System.currentTimeMillis();
            System.out.println(strings[174] + (endTime - startTime));
        } catch (Exception ex) {
            System.err.println(strings[133] + ex.getMessage());
        }

        stage = 93;

        try {
            long startTime = System.currentTimeMillis();
            exportSection67();
            writer.flush();
            long endTime = System.currentTimeMillis();
            System.out.println(strings[109] + (endTime - startTime));
        } catch (Exception ex) {
            System.err.println(strings[138] + ex.getMessage());
        }

        try {
            long startTime = System.currentTimeMillis();
            exportSection68();
            writer.flush();
            long endTime = System.currentTimeMillis();
            System.out.println(strings[97] + (endTime - startTime));
        } catch (Exception ex) {
            System.err.println(strings[159] + ex.getMessage());
        }

        try {
            long startTime = System.currentTimeMillis();
            exportSection69();
            writer.flush();
            long endTime = System.currentTimeMillis();
            System.out.println(strings[183] + (endTime - startTime));
        } catch (Exception ex) {
            System.err.println(strings[121] + ex.getMessage());
        }

        // The last group has only two sections before cleanup.
        stage = 96;

        try {
            long startTime = System.currentTimeMillis();
            exportSection70();
            writer.flush();
            long endTime = System.currentTimeMillis();
            System.out.println(strings[119] + (endTime - startTime));
        } catch (Exception ex) {
            System.err.println(strings[91] + ex.getMessage());
        }

        try {
            long startTime = System.currentTimeMillis();
            exportSection71();
            writer.flush();
            long endTime = System.currentTimeMillis();
            System.out.println(strings[172] + (endTime - startTime));
        } catch (Exception ex) {
            System.err.println(strings[194] + ex.getMessage());
        }

        // Cleanup and finalize
        try {
            // Set before closing, so stage reads 99 while resources are being released.
            stage = 99;
            closeResources();
            // Set only after closeResources returns. If closing throws, stage stays at 99 and the
            // exception goes to the caller.
            stage = 100;
            // The counter is updated only when closing succeeded and Settings.flag is nonzero.
            // Example: if abortRequested was 2 at entry, it becomes 3, whatever it held meanwhile.
            if (Settings.flag != 0) {
                abortCount++;
                abortRequested = abortCount;
            }
        } catch (Exception ex) {
            // Rethrows unchanged. A failed close skips the counter update and the true return.
            throw ex;
        }

        // Returns true after any run that got past import and schema creation, even if every
        // section logged a failure.
        return true;
    }

}
