package un.adtcommons.client.swing;

import java.util.HashMap;

import so.kernel.core.DataField;
import so.kernel.core.VisualFacet;
import so.kernel.core.client.facets.VisualFacetJTable;

/**
 * Stand-in for the host's table facet built from column names and data names. The tables here
 * are read-only (every caller passes false for editing), so the column facets are not used.
 */
public class VisualFacetJTableSDSImpl extends VisualFacetJTable {

    public VisualFacetJTableSDSImpl(DataField field, KTable table, String[] columnNames, Object[] dataNames,
            VisualFacet[] columnFacets, boolean editable, boolean sortable, HashMap<Integer, String> columnFormats) {
        super(field, table, new SubDataSetTableFacetController(columnNames, dataNames, columnFormats, editable, sortable) {
            private static final long serialVersionUID = 1L;
        }, false);
    }
}
