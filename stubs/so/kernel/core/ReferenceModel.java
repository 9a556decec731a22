package so.kernel.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the host's lookup model: the rows of a reference table, each a data set of its
 * columns; the code is in the given column and the name in the one after it.
 */
public class ReferenceModel {

    private final List<DataSet> rows = new ArrayList<>();
    private final int codeColumn;

    public ReferenceModel(List<Map<String, Object>> table, int codeColumn) {
        this.codeColumn = codeColumn;
        for (Map<String, Object> values : table) {
            DataSet row = new DataSet();
            values.forEach((column, value) -> {
                row.add(column);
                row.de(column).setContent(value);
            });
            if (!code(row).isEmpty()) {
                rows.add(row);
            }
        }
    }

    public List<DataSet> getRows() {
        return Collections.unmodifiableList(rows);
    }

    public String code(DataSet row) {
        return column(row, codeColumn);
    }

    public String name(DataSet row) {
        return column(row, codeColumn + 1);
    }

    private static String column(DataSet row, int index) {
        List<DataField> columns = new ArrayList<>(row.children());
        return index < columns.size() ? columns.get(index).getString("") : "";
    }

    /** The row of the given code, or null. */
    public DataSet find(String code) {
        for (DataSet row : rows) {
            if (code(row).equals(code)) {
                return row;
            }
        }
        return null;
    }
}
