/*
 * Builds a Swing frame whose menu bar has one menu per document class named in the arguments,
 * headed by the class name without its first two characters (D_lists gives "lists"). Table
 * documents get an editor entry; others get New, plus a modal finder over the keys the server
 * holds. open takes or builds the document, sets its operation and what is enabled, then loads VD_
 * and DC_ from the document's client subpackage by reflection. It then runs, in order: the forms,
 * the client document's initRules, the page facets, the page rules, and the visual document's
 * rules. Each window's send button fires DOCUMENT_VERIFY, then the prepare event, then calls the
 * server, then fires the done event with the reply. It stops at any error, any consumed event or
 * any server exception.
 */
package so.kernel.client;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDesktopPane;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import so.hte.TableDocument;
import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.Operation;
import so.kernel.core.TransactionEvent;
import so.kernel.core.events.DoCloseEvent;
import so.kernel.core.events.OperationDoneEvent;
import so.kernel.core.events.PrepareDocumentToSendEvent;
import so.kernel.server.Server;
import so.swing.KOptionPane;

import un.kernel.core.Rule;

/**
 * Stand-in for the host's document desktop. main takes the class names of the documents to offer
 * (D_x); for each, the desktop loads client.DC_x and client.VD_x by that naming. A document gets
 * New, and Find, whose finder lists the stored documents for View, Update, Delete and Extend; a
 * table document gets its editor. Each opens in a window of its own.
 */
public class DesktopMain extends JFrame {

    private static final long serialVersionUID = 1L;
    private static DesktopMain instance;

    private final JDesktopPane desktop = new JDesktopPane();

    public static DesktopMain sharedInstance() {
        return instance;
    }

    public static void main(String[] args) {
        SwingUtilities.invokeLater(() -> {
            instance = new DesktopMain(args);
            instance.setVisible(true);
        });
    }

    private DesktopMain(String[] documents) {
        super("Document desktop");
        setDefaultCloseOperation(EXIT_ON_CLOSE);
        JMenuBar bar = new JMenuBar();
        for (String name : documents) {
            Class<? extends Document> type;
            try {
                type = Class.forName(name).asSubclass(Document.class);
            } catch (ClassNotFoundException | ClassCastException e) {
                throw new IllegalArgumentException("Not a document: " + name, e);
            }
            JMenu menu = new JMenu(type.getSimpleName().substring(2));
            if (TableDocument.class.isAssignableFrom(type)) {
                menu.add(item("Edit table", e -> open(type, null, null, null)));
            } else {
                menu.add(item("New", e -> open(type, Operation.NEW, null, null)));
                menu.add(item("Find...", e -> find(type)));
            }
            bar.add(menu);
        }
        setJMenuBar(bar);
        add(desktop);
        setSize(1000, 1000);
    }

    private static JMenuItem item(String text, ActionListener action) {
        JMenuItem item = new JMenuItem(text);
        item.addActionListener(action);
        return item;
    }

    private void find(Class<? extends Document> type) {
        JList<String> keys = new JList<>(Server.get().keys(type).toArray(new String[0]));
        JDialog finder = new JDialog(this, "Find " + type.getSimpleName().substring(2), true);
        JPanel buttons = new JPanel();
        for (Operation op : List.of(Operation.VIEW, Operation.UPDATE, Operation.DELETE, Operation.EXTEND)) {
            JButton button = new JButton(op.getName());
            button.addActionListener(e -> {
                String key = keys.getSelectedValue();
                if (key != null) {
                    finder.dispose();
                    open(type, op, Server.get().load(type, key), Server.get().load(type, key));
                }
            });
            buttons.add(button);
        }
        JButton cancel = new JButton("Cancel");
        cancel.addActionListener(e -> finder.dispose());
        buttons.add(cancel);
        finder.add(new JScrollPane(keys), BorderLayout.CENTER);
        finder.add(buttons, BorderLayout.SOUTH);
        finder.setSize(480, 320);
        finder.setLocationRelativeTo(this);
        finder.setVisible(true);
    }

    /**
     * Opens a window on a new document (loaded null) or on one the finder loaded. View and Delete
     * show the document disabled; Update and Extend lock the key field.
     */
    private void open(Class<? extends Document> type, Operation op, Document loaded, DataSet finderDocument) {
        try {
            Document doc = loaded != null ? loaded : type.getConstructor().newInstance();
            doc.setOperation(op);
            if (op == Operation.VIEW || op == Operation.DELETE) {
                doc.setEnabled(false);
            } else if (op != null && op != Operation.NEW && doc.keyField() != null) {
                doc.keyField().setEnabled(false);
            }
            String client = type.getPackageName() + ".client.";
            String name = type.getSimpleName().substring(2);
            VisualDocument vd = (VisualDocument) Class.forName(client + "VD_" + name).getConstructor().newInstance();
            vd.setDocument(doc);
            vd.initializeForms();
            Object dc = Class.forName(client + "DC_" + name).getConstructor().newInstance();
            initRules(dc, doc);
            initRules(dc, doc, vd);
            for (VisualForm form : vd.getForms()) {
                for (VisualPage page : form.getPages()) {
                    page.initFacets();
                }
            }
            for (VisualForm form : vd.getForms()) {
                for (VisualPage page : form.getPages()) {
                    page.initRules();
                }
            }
            vd.initRules();
            JInternalFrame window = new DocumentWindow(vd, op, finderDocument);
            window.setLocation(20 * desktop.getAllFrames().length, 20 * desktop.getAllFrames().length);
            desktop.add(window);
            window.setVisible(true);
            window.setSelected(true);
        } catch (InvocationTargetException e) {
            KOptionPane.showMessageDialog(this, "Cannot open " + type.getName() + ": " + e.getCause());
        } catch (ReflectiveOperationException | PropertyVetoException e) {
            KOptionPane.showMessageDialog(this, "Cannot open " + type.getName() + ": " + e);
        }
    }

    /** Calls the client document's initRules that takes these arguments, where it has one. */
    private static void initRules(Object dc, Object... args) throws ReflectiveOperationException {
        for (Method method : dc.getClass().getDeclaredMethods()) {
            Class<?>[] types = method.getParameterTypes();
            boolean fits = method.getName().equals("initRules") && types.length == args.length;
            for (int i = 0; fits && i < args.length; i++) {
                fits = types[i].isInstance(args[i]);
            }
            if (fits) {
                method.setAccessible(true);
                method.invoke(dc, args);
            }
        }
    }

    /**
     * A document's window: the visual document, the button that sends the document for its
     * operation, a menu for XML export (and import, in a New window), and a line showing the
     * document's errors.
     */
    private static final class DocumentWindow extends JInternalFrame {

        private static final long serialVersionUID = 1L;

        private final transient Document doc;
        private final transient Operation op;
        private final transient DataSet finderDocument;
        private final JLabel status = new JLabel(" ");

        DocumentWindow(VisualDocument vd, Operation op, DataSet finderDocument) {
            super((vd.getTitle() != null ? vd.getTitle() : vd.getClass().getSimpleName().substring(3))
                    + (op != null ? " - " + op.getName() : ""), true, true, true, true);
            this.doc = vd.getDocument();
            this.op = op;
            this.finderDocument = finderDocument;
            JMenu menu = new JMenu("Document");
            JPanel toolbar = new JPanel(new FlowLayout(FlowLayout.LEFT));
            if (op != null) {
                menu.add(item("Export XML", e -> doc.fire(new KernelEvent(doc, "EXP_XML"))));
                if (op == Operation.NEW) {
                    menu.add(item("Import XML", e -> doc.fire(new KernelEvent(doc, "IMP_XML"))));
                }
                if (op != Operation.VIEW) {
                    JButton send = new JButton(op == Operation.NEW ? "Store" : op.getName());
                    send.addActionListener(e -> send());
                    toolbar.add(send);
                }
            }
            menu.add(item("Close", e -> dispose()));
            JMenuBar bar = new JMenuBar();
            bar.add(menu);
            setJMenuBar(bar);
            status.setForeground(Color.RED);
            status.setBorder(BorderFactory.createEmptyBorder(4, 8, 4, 8));
            doc.addListener(this::showErrors);
            doc.addRule(new Rule() {
                @Override
                protected void apply(KernelEvent e) {
                    dispose();
                }
            }, DoCloseEvent.DO_CLOSE);
            add(toolbar, BorderLayout.NORTH);
            add(vd, BorderLayout.CENTER);
            add(status, BorderLayout.SOUTH);
            setSize(820, 950);
            showErrors();
        }

        private void showErrors() {
            List<String> errors = doc.getErrors();
            status.setText(errors.isEmpty() ? " " : String.join("  |  ", errors));
        }

        /**
         * DOCUMENT_VERIFY, then FINAL_ACTION_REQUESTED, then the server, then OPERATION_DONE with
         * its reply. What the last DOCUMENT_VERIFY found is checked again; a document with an
         * error, or an event a rule consumed, stops there.
         */
        private void send() {
            doc.clearErrors(KernelEventConstants.DOCUMENT_VERIFY);
            if (doc.hasErrors()) {
                KOptionPane.showMessageDialog(instance, "The document has errors:\n" + String.join("\n", doc.getErrors()));
                return;
            }
            KernelEvent verify = new KernelEvent(doc, KernelEventConstants.DOCUMENT_VERIFY);
            doc.fire(verify);
            if (verify.isConsumed() || doc.hasErrors()) {
                return;
            }
            PrepareDocumentToSendEvent prepare = new PrepareDocumentToSendEvent(doc, op, finderDocument);
            doc.fire(prepare);
            if (prepare.isConsumed()) {
                return;
            }
            TransactionEvent reply = Server.get().operation(doc, op);
            if (reply.getException() != null) {
                KOptionPane.showMessageDialog(instance, reply.getException().getMessage(), getTitle(),
                        KOptionPane.ERROR_MESSAGE);
                return;
            }
            doc.fire(new OperationDoneEvent(doc, op, reply));
        }
    }
}
