package so.hte;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.server.Server;

import un.kernel.core.Rule;

/**
 * Stand-in for the host's table document: the rows of one reference table of the server, by the
 * columns the editor declares, and the set "Form" that shows the selected row; an edit on the
 * form goes to that row and runs the cell verifiers of its column.
 */
public class TableDocument extends Document {

    private final String table;
    private final List<String> columns = new ArrayList<>();
    private final RestrictedDataPage page = new RestrictedDataPage();
    private final Map<Integer, List<CellVerifierRule>> verifiers = new HashMap<>();
    private int selected = -1;

    public TableDocument(String table) {
        super(null);
        this.table = table;
        add("Form", new DataSet());
    }

    public void addColumn(String name) {
        int column = columns.size();
        columns.add(name);
        ds("Form").add(name);
        ds("Form").de(name).addRule(new Rule() {
            @Override
            protected void apply(KernelEvent e) {
                if (selected >= 0) {
                    page.get(selected).set(column, e.getDataField().getContent());
                    verify(selected, column);
                }
            }
        }, KernelEventConstants.DATA_VERIFY);
    }

    public int getColumnIndex(String name) {
        return columns.indexOf(name);
    }

    public int getColumnCount() {
        return columns.size();
    }

    public void addCellVerifierAtColumn(int column, CellVerifierRule rule) {
        verifiers.computeIfAbsent(column, k -> new ArrayList<>()).add(rule);
    }

    public RestrictedDataPage getPage() {
        return page;
    }

    /** Reads the table's rows from the server. */
    public void load() {
        page.clear();
        for (Map<String, Object> stored : Server.get().table(table)) {
            Object[] values = new Object[columns.size()];
            for (int i = 0; i < values.length; i++) {
                values[i] = stored.get(columns.get(i));
            }
            page.add(new TableRow(values, true));
        }
    }

    public void addRow() {
        page.add(new TableRow(new Object[columns.size()], false));
        select(page.size() - 1);
    }

    /** Shows a row on the form and runs the verifiers of the whole row. */
    public void select(int row) {
        selected = row;
        for (int i = 0; i < columns.size(); i++) {
            DataField field = ds("Form").de(columns.get(i));
            field.setContent(row >= 0 ? page.get(row).get(i) : null);
        }
        if (row >= 0) {
            verify(row, columns.size());
        }
    }

    public int getSelected() {
        return selected;
    }

    /** Stores every row on the server; from then on the rows are the stored ones. */
    public void save() {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (TableRow row : page) {
            Map<String, Object> values = new LinkedHashMap<>();
            for (int i = 0; i < columns.size(); i++) {
                values.put(columns.get(i), row.get(i));
            }
            rows.add(values);
            row.stored();
        }
        Server.get().saveTable(table, rows);
        if (selected >= 0) {
            verify(selected, columns.size());
        }
    }

    private void verify(int row, int column) {
        Object value = column < columns.size() ? page.get(row).get(column) : null;
        for (CellVerifierRule rule : verifiers.getOrDefault(column, List.of())) {
            rule.verify(value, page, row, column);
        }
    }
}
