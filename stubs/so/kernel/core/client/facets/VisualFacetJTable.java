package so.kernel.core.client.facets;

import javax.swing.JTable;

import so.kernel.core.DataField;
import so.kernel.core.SubDataSet;
import so.kernel.core.VisualFacet;

import un.adtcommons.client.swing.SubDataSetTableFacetController;

/**
 * Stand-in for the host's table facet: the table shows the rows of the SubDataSet the field
 * carries, through the controller's columns, and follows every add, delete and change of them.
 */
public class VisualFacetJTable extends VisualFacet {

    private final JTable table;
    private final SubDataSetTableFacetController controller;

    public VisualFacetJTable(DataField field, JTable table, SubDataSetTableFacetController controller, boolean scrollable) {
        super(field, table);
        this.table = table;
        this.controller = controller;
    }

    @Override
    public void bind() {
        SubDataSet rows = (SubDataSet) field.getContent();
        controller.setRows(rows);
        table.setModel(controller);
        rows.addListener(this::refresh);
    }

    @Override
    protected void refresh() {
        controller.fireTableDataChanged();
    }
}
