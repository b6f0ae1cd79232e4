package lanvomex;

/**
 * One timed period (hora, choghadiya, kala part or lagna span): its text, the index of its lord
 * or name, and its start and end in milliseconds.
 */
public class DashaPeriod {
    private final String text;
    private final int index;
    private final long start;
    private final long end;

    public DashaPeriod(String text, int index, long start, long end) {
        this.text = text;
        this.index = index;
        this.start = start;
        this.end = end;
    }

    public String getValue() {
        return text;
    }

    public String getLabel() {
        return text;
    }

    public String getDetail() {
        return text;
    }

    public int getIndex() {
        return index;
    }

    public int getLordIndex() {
        return index;
    }

    public long getStart() {
        return start;
    }

    public long getEnd() {
        return end;
    }
}
