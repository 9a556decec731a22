package un.adtcommons.client.visual;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

import so.kernel.client.VisualPage;
import so.kernel.client.elf.ElfField;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.ReferenceModel;
import so.kernel.core.VisualFacet;
import so.kernel.core.client.facets.VisualFacetJComboBox;
import so.kernel.core.client.facets.VisualFacetJTextField;

/**
 * Stand-in for the host's page template: controls placed at absolute bounds, title stripes and
 * borders painted behind them, and the facets that bind controls to data fields.
 */
public abstract class AWVisualTemplate extends VisualPage {

    private static final long serialVersionUID = 1L;

    public static final Border underlineFieldBorderBlack = BorderFactory.createMatteBorder(0, 0, 1, 0, Color.BLACK);
    protected static final ElfField.Pool elfFieldPool = new ElfField.Pool();
    private static final Map<String, List<String>> HISTORIES = new HashMap<>();

    private final transient List<Consumer<Graphics2D>> decorations = new ArrayList<>();
    private Border fieldBorder;
    private Color fieldForeground;
    private Color fieldBackground;
    private boolean fieldOpaque = true;
    private Color stripeForeground = Color.WHITE;
    private Color stripeBackground = Color.BLACK;

    public AWVisualTemplate(int width, int height) {
        setLayout(null);
        setBackground(Color.WHITE);
        setPreferredSize(new Dimension(width, height));
    }

    public void initVisualControlsI18n() {
        initVisualControls();
    }

    public abstract void initVisualControls();

    /** The page is as large as it was made, or as the controls placed beyond that need. */
    @Override
    public Dimension getPreferredSize() {
        Dimension size = new Dimension(super.getPreferredSize());
        for (Component c : getComponents()) {
            size.width = Math.max(size.width, c.getX() + c.getWidth());
            size.height = Math.max(size.height, c.getY() + c.getHeight());
        }
        return size;
    }

    public void setDefaultJTextFieldBorder(Border border) {
        fieldBorder = border;
    }

    public void setDefaultJTextFieldColor(Color foreground, Color background, boolean opaque) {
        fieldForeground = foreground;
        fieldBackground = background;
        fieldOpaque = opaque;
    }

    public void setDefaultKTitleStripeForeground(Color foreground, Color background) {
        stripeForeground = foreground;
        stripeBackground = background;
    }

    public Font getDefaultJLabelFont() {
        return new Font(Font.DIALOG, Font.PLAIN, 11);
    }

    public void addTitleStripeAndFlag(int x, int y, int w, int h, String title) {
        decorations.add(g -> stripe(g, x, y, w, h, title, stripeBackground, stripeForeground));
    }

    public void addTitleStripeAndFlagAndBorder(int x, int y, int w, int h, String title, Color border, Color text,
            int thickness) {
        decorations.add(g -> {
            g.setColor(border);
            g.setStroke(new BasicStroke(thickness));
            g.drawRect(x, y, w, h);
            stripe(g, x, y, w, 22, title, border, text);
        });
    }

    public void addTitledBorder(int x, int y, int w, int h, String title, Color background, Color text, Color line,
            int thickness) {
        decorations.add(g -> {
            g.setColor(background);
            g.fillRect(x, y, w, h);
            new TitledBorder(BorderFactory.createLineBorder(line, thickness), title, TitledBorder.LEFT, TitledBorder.TOP,
                    getDefaultJLabelFont(), text).paintBorder(this, g, x, y, w, h);
        });
    }

    private void stripe(Graphics2D g, int x, int y, int w, int h, String title, Color background, Color text) {
        g.setColor(background);
        g.fillRect(x, y, w, h);
        g.setColor(text);
        g.setFont(getDefaultJLabelFont().deriveFont(Font.BOLD, 12f));
        g.drawString(title, x + 8, y + h / 2 + 5);
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        for (Consumer<Graphics2D> decoration : decorations) {
            decoration.accept((Graphics2D) g.create());
        }
    }

    public void add(int x, int y, int w, int h, String label) {
        JLabel text = new JLabel(label);
        text.setFont(getDefaultJLabelFont());
        text.setBounds(x, y, w, h);
        add(text);
    }

    public void add(int x, int y, int w, int h, JComponent control, String toolTip) {
        control.setBounds(x, y, w, h);
        control.setToolTipText(toolTip);
        if (control instanceof JTextField) {
            if (fieldBorder != null) {
                control.setBorder(fieldBorder);
            }
            if (fieldForeground != null) {
                control.setForeground(fieldForeground);
                control.setBackground(fieldBackground);
            }
            control.setOpaque(fieldOpaque);
        } else if (control instanceof JCheckBox) {
            control.setOpaque(false);
        }
        add(control);
    }

    /** The set of the given name in the page's document. */
    public DataSet ds(String name) {
        return getDocument().ds(name);
    }

    public void addVisualFacet(VisualFacet facet) {
        facet.bind();
    }

    public void addFacetText(JTextField text, DataField field, String format) {
        addVisualFacet(new VisualFacetJTextField(field, text, format));
    }

    public void addFacetMemo(JTextField text, DataField field, String format) {
        addFacetText(text, field, format);
    }

    public void addFacetDate(JTextField text, DataField field, String format) {
        addFacetText(text, field, format);
    }

    public void addFacetNumericPositive(JTextField text, DataField field, String format) {
        addFacetText(text, field, format);
    }

    /** A text field that offers, with the down arrow or a double click, the values committed before under the same history. */
    public void addFacetTextHistory(JTextField text, DataField field, String format, String history) {
        List<String> values = HISTORIES.computeIfAbsent(history, k -> new ArrayList<>());
        VisualFacetJTextField facet = new VisualFacetJTextField(field, text, format) {
            @Override
            protected void set(Object value) {
                super.set(value);
                if (value != null && !value.toString().isEmpty() && !values.contains(value.toString())) {
                    values.add(value.toString());
                }
            }
        };
        addVisualFacet(facet);
        offer(text, facet, () -> {
            List<String[]> choices = new ArrayList<>();
            values.forEach(v -> choices.add(new String[] {v, v}));
            return choices;
        });
    }

    /**
     * Binds a code to a lookup: a combo box offers the rows; a text field offers them with the
     * down arrow or a double click. A code set from a text field also fills the field NAM beside
     * it with the row's name.
     */
    public void addFacetHistorize(JComponent control, DataField field, ReferenceModel model, String format) {
        List<DataSet> rows = model.getRows();
        if (control instanceof JComboBox) {
            Object[] codes = new Object[rows.size() + 1];
            String[] labels = new String[rows.size() + 1];
            labels[0] = "";
            for (int i = 0; i < rows.size(); i++) {
                codes[i + 1] = model.code(rows.get(i));
                labels[i + 1] = codes[i + 1] + " - " + model.name(rows.get(i));
            }
            addVisualFacet(new VisualFacetJComboBox(field, (JComboBox<?>) control, codes, labels));
            return;
        }
        VisualFacetJTextField facet = new VisualFacetJTextField(field, (JTextField) control, "U") {
            @Override
            protected void set(Object value) {
                super.set(value);
                DataField name = field.getParent().de("NAM");
                if (name != null) {
                    DataSet row = model.find(String.valueOf(value));
                    name.tryToSetContent(row == null ? "" : model.name(row));
                }
            }
        };
        addVisualFacet(facet);
        offer((JTextField) control, facet, () -> {
            List<String[]> choices = new ArrayList<>();
            rows.forEach(row -> choices.add(new String[] {model.code(row), model.code(row) + " - " + model.name(row)}));
            return choices;
        });
    }

    /** Shows the choices under the field; picking one puts its value in and commits it. */
    private static void offer(JTextField text, VisualFacetJTextField facet, Supplier<List<String[]>> choices) {
        Runnable show = () -> {
            if (!text.isEnabled() || !text.isEditable()) {
                return;
            }
            JPopupMenu popup = new JPopupMenu();
            for (String[] choice : choices.get()) {
                JMenuItem item = new JMenuItem(choice[1]);
                item.addActionListener(e -> {
                    text.setText(choice[0]);
                    facet.commit();
                });
                popup.add(item);
            }
            popup.show(text, 0, text.getHeight());
        };
        text.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_DOWN) {
                    show.run();
                }
            }
        });
        text.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 2) {
                    show.run();
                }
            }
        });
    }

    public void addFacetCheck(JCheckBox box, DataField field) {
        addVisualFacet(new VisualFacet(field, box) {
            @Override
            public void bind() {
                box.addActionListener(e -> field.tryToSetContent(box.isSelected()));
                super.bind();
            }

            @Override
            protected void refresh() {
                box.setSelected(field.getBoolean(false));
            }
        });
    }
}
