import java.util.ArrayList;

/** The tallies of one column: its longest value, sample values and the count per type. */
class ColumnStats {
    int maxLength;
    ArrayList values = new ArrayList(5);
    int valueCount;
    int cursor;
    int guessedType;
    int type1Count;
    int type2Count;
    int type12Count;
    int type112Count;
    int type113Count;
    int type180Count;
    int type181Count;
    int type10000Count;
}
