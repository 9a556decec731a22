package so.kernel.client;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import so.kernel.core.Document;

/**
 * Stand-in for the host's page: a panel of a form, bound to the document of the form's window by
 * initFacets and given its rules by initRules.
 */
public abstract class VisualPage extends JPanel {

    private static final long serialVersionUID = 1L;

    public Document getDocument() {
        VisualForm form = (VisualForm) SwingUtilities.getAncestorOfClass(VisualForm.class, this);
        return form == null ? null : form.getVisualDocument().getDocument();
    }

    public abstract void initFacets();

    public abstract void initRules();
}
