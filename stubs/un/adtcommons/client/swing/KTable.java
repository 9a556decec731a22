package un.adtcommons.client.swing;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * Stand-in for the host's table: a JTable with its font, header height and colours, whose column
 * widths and alignments are kept and set again whenever its model changes.
 */
public class KTable extends JTable {

    private static final long serialVersionUID = 1L;

    private int[] widths = new int[0];
    private int[] alignments = new int[0];

    public KTable(Font font, int headerHeight, boolean showHeader) {
        setFont(font);
        getTableHeader().setPreferredSize(new Dimension(0, headerHeight));
        getTableHeader().setVisible(showHeader);
    }

    public KTable(Font font, int headerHeight, boolean showHeader, Color grid, Color selection, Color background,
            Color foreground) {
        this(font, headerHeight, showHeader);
        setGridColor(grid);
        setSelectionBackground(selection);
        setSelectionForeground(foreground);
        setBackground(background);
        setForeground(foreground);
    }

    public void customizeTable(int[] widths, int[] alignments) {
        this.widths = widths;
        this.alignments = alignments;
        applyColumns();
    }

    @Override
    public void createDefaultColumnsFromModel() {
        super.createDefaultColumnsFromModel();
        applyColumns();
    }

    private void applyColumns() {
        if (widths == null) {
            return;
        }
        for (int i = 0; i < getColumnModel().getColumnCount() && i < widths.length; i++) {
            TableColumn column = getColumnModel().getColumn(i);
            column.setPreferredWidth(widths[i]);
            DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
            renderer.setHorizontalAlignment(alignments[i]);
            column.setCellRenderer(renderer);
        }
    }
}
