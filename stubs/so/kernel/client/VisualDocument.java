/*
 * Panel showing its document's forms as tabs in added order; addForm runs the form's
 * initializePages first, and setFormVisible rebuilds the tabs only when the hidden set changes,
 * keeping the selected index if still in range.
 */
package so.kernel.client;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

import so.kernel.core.Document;

/**
 * Stand-in for the host's visual document: the content of a document window, its forms in tabs.
 * A hidden form keeps its pages and bindings; it only leaves the tabs.
 */
public abstract class VisualDocument extends JPanel {

    private static final long serialVersionUID = 1L;

    private transient Document document;
    private String title;
    private final List<VisualForm> forms = new ArrayList<>();
    private final Set<VisualForm> hidden = new HashSet<>();
    private final JTabbedPane tabs = new JTabbedPane();

    protected VisualDocument() {
        super(new BorderLayout());
        add(tabs, BorderLayout.CENTER);
    }

    protected abstract void initializeForms();

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public Document getDocument() {
        return document;
    }

    public void setDocument(Document document) {
        this.document = document;
    }

    public void addForm(VisualForm form) {
        form.setVisualDocument(this);
        form.initializePages();
        forms.add(form);
        showForms();
    }

    public List<VisualForm> getForms() {
        return Collections.unmodifiableList(forms);
    }

    public VisualForm getForm(String name) {
        for (VisualForm form : forms) {
            if (name.equals(form.getName())) {
                return form;
            }
        }
        return null;
    }

    public void setFormVisible(String name, boolean visible) {
        VisualForm form = getForm(name);
        if (form != null && (visible ? hidden.remove(form) : hidden.add(form))) {
            showForms();
        }
    }

    private void showForms() {
        int selected = tabs.getSelectedIndex();
        tabs.removeAll();
        for (VisualForm form : forms) {
            if (!hidden.contains(form)) {
                JScrollPane scroll = new JScrollPane(form);
                scroll.getVerticalScrollBar().setUnitIncrement(16);
                tabs.addTab(form.getName(), scroll);
            }
        }
        if (selected >= 0 && selected < tabs.getTabCount()) {
            tabs.setSelectedIndex(selected);
        }
    }

    /** Rules of the visual document itself; the desktop calls it after the pages' rules. */
    public void initRules() {
    }
}
