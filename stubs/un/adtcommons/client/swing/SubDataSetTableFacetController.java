package un.adtcommons.client.swing;

import java.util.Map;

import javax.swing.table.AbstractTableModel;

import so.kernel.core.SubDataSet;

/**
 * Stand-in for the host's table controller: a read-only table model over the rows of a
 * SubDataSet, one column per data name, titled by the column names.
 */
public abstract class SubDataSetTableFacetController extends AbstractTableModel {

    private static final long serialVersionUID = 1L;

    private final String[] columnNames;
    private final Object[] dataNames;
    private transient SubDataSet rows;

    public SubDataSetTableFacetController(String[] columnNames, Object[] dataNames, Map<Integer, String> columnFormats,
            boolean editable, boolean sortable) {
        this.columnNames = columnNames;
        this.dataNames = dataNames;
    }

    public void setRows(SubDataSet rows) {
        this.rows = rows;
    }

    @Override
    public int getRowCount() {
        return rows == null ? 0 : rows.countDocuments();
    }

    @Override
    public int getColumnCount() {
        return dataNames.length;
    }

    @Override
    public String getColumnName(int column) {
        return columnNames[column];
    }

    @Override
    public Object getValueAt(int row, int column) {
        return rows.getAllAt(row).de(dataNames[column].toString()).getString("");
    }
}
