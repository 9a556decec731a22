package un.asyref.core.client;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.KeyboardFocusManager;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;

import so.hte.TableDocument;
import so.kernel.client.DesktopMain;
import so.kernel.client.VisualDocument;
import so.kernel.client.VisualForm;
import so.swing.KOptionPane;

/**
 * Stand-in for the host's table editor: a grid of the table's rows, with the columns
 * defineClientEditor declares and the validity dates, above the page that edits the selected
 * row; "Add row" adds a row and "Save" stores the table on the server.
 */
public abstract class VD_AWHTE extends VisualDocument {

    private static final long serialVersionUID = 1L;

    private final List<String> titles = new ArrayList<>();
    private final Map<Integer, Object[][]> choices = new HashMap<>();
    private String startTimePattern = "dd/MM/yyyy";
    private String endTimePattern = "dd/MM/yyyy";
    private final JTable grid = new JTable();
    private AbstractTableModel rows;

    public abstract void defineClientEditor();

    protected abstract VP_AWHTE getVisualPage();

    private TableDocument table() {
        return (TableDocument) getDocument();
    }

    public void addColumnText(String name, String title, String format) {
        table().addColumn(name);
        titles.add(title);
    }

    public void addColumnChoice(String name, String title, Integer[] values, String[] labels) {
        choices.put(titles.size(), new Object[][] {values, labels});
        addColumnText(name, title, null);
    }

    public void setStartTimePattern(String pattern) {
        startTimePattern = pattern;
    }

    public void setEndTimePattern(String pattern) {
        endTimePattern = pattern;
    }

    @Override
    protected void initializeForms() {
        TableDocument doc = table();
        defineClientEditor();
        addColumnText("VALID_FROM", "Valid From", "Date");
        addColumnText("VALID_TO", "Valid To", "Date");
        doc.load();
        rows = new AbstractTableModel() {
            private static final long serialVersionUID = 1L;

            @Override
            public int getRowCount() {
                return doc.getPage().size();
            }

            @Override
            public int getColumnCount() {
                return titles.size();
            }

            @Override
            public String getColumnName(int column) {
                return titles.get(column);
            }

            @Override
            public Object getValueAt(int row, int column) {
                return show(column, doc.getPage().get(row).get(column));
            }
        };
        grid.setModel(rows);
        grid.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        grid.getSelectionModel().addListSelectionListener(e -> {
            if (!e.getValueIsAdjusting() && grid.getSelectedRow() != doc.getSelected()) {
                commitFocusedField();
                doc.select(grid.getSelectedRow());
            }
        });
        doc.addListener(grid::repaint);
        JButton add = new JButton("Add row");
        add.addActionListener(e -> {
            doc.addRow();
            rows.fireTableRowsInserted(doc.getSelected(), doc.getSelected());
            grid.setRowSelectionInterval(doc.getSelected(), doc.getSelected());
        });
        JButton save = new JButton("Save");
        save.addActionListener(e -> {
            commitFocusedField();
            doc.save();
            KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), "The table has been saved");
        });
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
        buttons.add(add);
        buttons.add(save);
        JScrollPane scroll = new JScrollPane(grid);
        scroll.setPreferredSize(new Dimension(780, 200));
        JPanel top = new JPanel(new BorderLayout());
        top.add(scroll, BorderLayout.CENTER);
        top.add(buttons, BorderLayout.SOUTH);
        add(top, BorderLayout.NORTH);
        VP_AWHTE page = getVisualPage();
        addForm(new VisualForm() {
            private static final long serialVersionUID = 1L;

            {
                setName("Selected row");
            }

            @Override
            protected void initializePages() {
                addPage(page);
            }
        });
    }

    /** An edit not yet committed goes to the row it was made on. */
    private static void commitFocusedField() {
        Component focus = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
        if (focus instanceof JTextField) {
            ((JTextField) focus).postActionEvent();
        }
    }

    private Object show(int column, Object value) {
        if (choices.containsKey(column)) {
            Object[][] choice = choices.get(column);
            for (int i = 0; i < choice[0].length; i++) {
                if (Objects.equals(Objects.toString(choice[0][i], null), Objects.toString(value, null))) {
                    return choice[1][i];
                }
            }
        }
        if (value instanceof Date) {
            return new SimpleDateFormat(column == titles.size() - 1 ? endTimePattern : startTimePattern).format(value);
        }
        return value == null ? "" : value;
    }

    /** Selects the first row, so its verifiers run once the page's rules are in. */
    @Override
    public void initRules() {
        if (rows.getRowCount() > 0) {
            grid.setRowSelectionInterval(0, 0);
        }
    }
}
