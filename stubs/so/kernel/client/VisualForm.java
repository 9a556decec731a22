/*
 * Panel stacking pages vertically; its visual document is set when that document adds it.
 */
package so.kernel.client;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

/**
 * Stand-in for the host's form: a named tab of a window, holding pages one under the other.
 */
public abstract class VisualForm extends JPanel {

    private static final long serialVersionUID = 1L;

    private VisualDocument visualDocument;
    private final List<VisualPage> pages = new ArrayList<>();

    protected VisualForm() {
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
    }

    protected abstract void initializePages();

    public void addPage(VisualPage page) {
        pages.add(page);
        add(page);
    }

    public List<VisualPage> getPages() {
        return Collections.unmodifiableList(pages);
    }

    public VisualDocument getVisualDocument() {
        return visualDocument;
    }

    void setVisualDocument(VisualDocument visualDocument) {
        this.visualDocument = visualDocument;
    }
}
