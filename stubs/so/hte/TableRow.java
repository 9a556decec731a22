package so.hte;

import java.util.Arrays;

/**
 * Stand-in for the host's table row: its values by column, and the values the server stores for
 * it (none for a row not yet saved).
 */
public class TableRow {

    private final Object[] values;
    private Object[] original;

    public TableRow(Object[] values, boolean stored) {
        this.values = values;
        this.original = stored ? values.clone() : new Object[values.length];
    }

    public Object get(int column) {
        return values[column];
    }

    public void set(int column, Object value) {
        values[column] = value;
    }

    public Object getOriginal(int column) {
        return original[column];
    }

    /** After a save, what the row holds is what is stored. */
    void stored() {
        original = Arrays.copyOf(values, values.length);
    }
}
