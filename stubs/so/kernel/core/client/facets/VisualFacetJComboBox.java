package so.kernel.core.client.facets;

import java.util.Objects;

import javax.swing.JComboBox;

import so.kernel.core.DataField;
import so.kernel.core.VisualFacet;

/**
 * Stand-in for the host's choice facet: the combo box shows the labels, and picking one sets the
 * value of the same position with tryToSetContent.
 */
public class VisualFacetJComboBox extends VisualFacet {

    private final JComboBox<Object> combo;
    private final Object[] values;
    private boolean refreshing;

    @SuppressWarnings("unchecked")
    public VisualFacetJComboBox(DataField field, JComboBox<?> combo, Object[] values, String[] labels) {
        super(field, combo);
        this.combo = (JComboBox<Object>) combo;
        this.values = values;
        this.combo.removeAllItems();
        for (String label : labels) {
            this.combo.addItem(label);
        }
    }

    @Override
    public void bind() {
        combo.addActionListener(e -> {
            int index = combo.getSelectedIndex();
            if (!refreshing && index >= 0 && !same(values[index], field.getContent())) {
                field.tryToSetContent(values[index]);
            }
        });
        super.bind();
    }

    @Override
    protected void refresh() {
        refreshing = true;
        for (int i = 0; i < values.length; i++) {
            if (same(values[i], field.getContent())) {
                combo.setSelectedIndex(i);
            }
        }
        refreshing = false;
    }

    /** Values match by their text, so a code read as text matches the number it stands for. */
    private static boolean same(Object a, Object b) {
        return Objects.equals(a == null ? null : a.toString(), b == null ? null : b.toString());
    }
}
