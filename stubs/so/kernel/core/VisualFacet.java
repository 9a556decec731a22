package so.kernel.core;

import java.awt.Color;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.border.Border;

/**
 * Stand-in for the host's visual facet: binds a control to a data field both ways. Once bound it
 * shows the field's value, greys the control when the field is disabled, and frames it in red
 * while the field holds an error.
 */
public abstract class VisualFacet {

    private static final Border ERROR_BORDER = BorderFactory.createLineBorder(Color.RED, 2);

    protected final DataField field;
    protected final JComponent component;
    private Border border;
    private boolean enabled = true;
    private boolean inError;

    protected VisualFacet(DataField field, JComponent component) {
        this.field = field;
        this.component = component;
    }

    /** Called once by the page the facet is added to. */
    public void bind() {
        border = component.getBorder();
        if (component.getToolTipText() != null) {
            field.setHumanName(component.getToolTipText());
        }
        field.addListener(this::update);
        update();
    }

    protected void update() {
        if (field.isEnabled() != enabled) {
            enabled = field.isEnabled();
            component.setEnabled(enabled);
        }
        boolean error = field.hasErrors();
        if (error != inError) {
            inError = error;
            component.setBorder(error ? ERROR_BORDER : border);
            if (component instanceof AbstractButton) {
                ((AbstractButton) component).setBorderPainted(error);
            }
        }
        refresh();
    }

    /** Shows the field's value on the control. */
    protected abstract void refresh();
}
