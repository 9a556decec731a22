package un.kernel.util;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import so.kernel.core.DataField;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.VisualFacet;

/**
 * Stand-in for the host's rule text facet: shows the field in the rule pane, fires DATA_CHANGING
 * on the field as the text changes, and commits the text with tryToSetContent (DATA_VERIFY) when
 * the pane loses the focus.
 */
public class VisualFacetRuleText extends VisualFacet {

    private final RuleTextPane pane;
    private boolean refreshing;

    public VisualFacetRuleText(DataField field, RuleTextPane pane) {
        super(field, pane);
        this.pane = pane;
    }

    @Override
    public void bind() {
        super.bind();
        pane.getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void insertUpdate(DocumentEvent e) {
                changing();
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                changing();
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
                // attributes only
            }
        });
        pane.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent e) {
                field.tryToSetContent(pane.getText());
            }
        });
    }

    private void changing() {
        if (!refreshing) {
            field.setString(pane.getText());
            field.fire(new KernelEvent(field, KernelEventConstants.DATA_CHANGING));
        }
    }

    @Override
    protected void refresh() {
        String text = field.getString("");
        if (!text.equals(pane.getText())) {
            refreshing = true;
            pane.setText(text);
            refreshing = false;
        }
    }
}
